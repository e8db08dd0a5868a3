DELETE FROM saved_dates WHERE id = :id
