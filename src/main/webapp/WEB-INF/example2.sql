-- The second datasource of the example (issue 8): a table that report 84 of example.sql joins with
-- the sales. Load into a database of its own, the one WEB-INF/rptdb2.prop names, e.g.
--   psql -h 127.0.0.1 -U postgres -c 'CREATE DATABASE rptdb2'
--   psql -h 127.0.0.1 -U postgres -d rptdb2 -f example2.sql
CREATE TABLE targets (
	area VARCHAR(20),
	target NUMERIC(10,2)
);
INSERT INTO targets VALUES ('East', 1500.00), ('North', 1200.00), ('South', 2000.00), ('West', 1800.00);
