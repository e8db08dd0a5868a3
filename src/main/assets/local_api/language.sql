SELECT code AS l_code, name AS l_name FROM language ORDER BY id
