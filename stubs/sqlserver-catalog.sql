-- Remplaçant (stand-in) du catalogue système de SQL Server pour une base H2 ouverte en
-- MODE=MSSQLServer : aucun serveur SQL Server ne tourne ici. Ces vues montrent le catalogue de H2
-- (INFORMATION_SCHEMA) sous les noms que lit LannoTec.SQLServerIntrospector : sys.schemas,
-- sys.tables, sys.columns et sys.check_constraints. Les identifiants (schema_id, object_id) sont
-- les noms qualifiés ; chaque CHECK est écrit comme SQL Server le montre : [COL] IN ('A', 'B').
CREATE SCHEMA IF NOT EXISTS sys;

CREATE OR REPLACE VIEW sys.schemas AS
SELECT SCHEMA_NAME AS schema_id, SCHEMA_NAME AS name
FROM INFORMATION_SCHEMA.SCHEMATA;

CREATE OR REPLACE VIEW sys.tables AS
SELECT TABLE_NAME AS name, TABLE_SCHEMA || '.' || TABLE_NAME AS object_id, TABLE_SCHEMA AS schema_id
FROM INFORMATION_SCHEMA.TABLES
WHERE TABLE_TYPE = 'BASE TABLE';

CREATE OR REPLACE VIEW sys.columns AS
SELECT TABLE_SCHEMA || '.' || TABLE_NAME AS object_id, COLUMN_NAME AS name
FROM INFORMATION_SCHEMA.COLUMNS;

CREATE OR REPLACE VIEW sys.check_constraints AS
SELECT tc.TABLE_SCHEMA || '.' || tc.TABLE_NAME AS parent_object_id,
       REGEXP_REPLACE(REGEXP_REPLACE(cc.CHECK_CLAUSE, '"([^"]+)"', '[$1]'), ' IN\(', ' IN (') AS definition
FROM INFORMATION_SCHEMA.CHECK_CONSTRAINTS cc
JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS tc
  ON tc.CONSTRAINT_SCHEMA = cc.CONSTRAINT_SCHEMA AND tc.CONSTRAINT_NAME = cc.CONSTRAINT_NAME;
