SELECT rating_dummy AS rd_rating_dummy FROM rating_dummy ORDER BY id LIMIT 1
