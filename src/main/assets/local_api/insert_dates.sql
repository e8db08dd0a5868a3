INSERT INTO saved_dates (date, title, category) VALUES (:Date, :Title, :Category)
