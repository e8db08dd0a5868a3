SELECT id AS sd_id, date AS sd_title FROM saved_dates ORDER BY id DESC
