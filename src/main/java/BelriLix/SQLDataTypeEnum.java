/*
 * Lists the portable column types the generator uses and turns each into type text for a given
 * database system. getSQLType chooses the text by constant and system, reading length, precision,
 * scale or allowed values from the Column where needed. The static helpers parse type names, tell
 * which types take a length or a decimal count, and map vendor type names onto these constants.
 */
package BelriLix;

public enum SQLDataTypeEnum {

    VARCHAR,
    CHAR,
    TEXT,
    SMALLINT,
    INTEGER,
    BIGINT,
    DECIMAL,
    NUMERIC,
    FLOAT,
    DOUBLE,
    BOOLEAN,
    DATE,
    TIME,
    TIMESTAMP,
    DATETIME,
    MONEY,
    BINARY,
    VARBINARY,
    BLOB,
    CLOB,
    ENUM,
    SET,
    UUID,
    JSON,
    GEOMETRY, // Générique (PostgreSQL, SQL Server, Oracle avec SDO_GEOMETRY)
    POINT, // PostgreSQL, MySQL/MariaDB
    LINESTRING, // PostgreSQL, MySQL/MariaDB
    POLYGON, // PostgreSQL, MySQL/MariaDB
    GEOGRAPHY, // PostgreSQL (avec PostGIS), SQL Server
    SDO_GEOMETRY; // Oracle spécifique

    /**
     * Every current constant has its own case; the default only serves a constant added later
     * without one. dbms must not be null for MONEY, GEOMETRY, POINT, LINESTRING and POLYGON,
     * because switching on a null enum throws NullPointerException.
     */
    public String getSQLType(SGBDEnum dbms, Column column) {
        switch (this) {
            case VARCHAR:
                // VARCHAR with length 50 gives VARCHAR(50), and a null length gives plain VARCHAR.
                return typeWithLength("VARCHAR", dbms, column);
            case CHAR:
                return typeWithLength("CHAR", dbms, column);
            case TEXT:
                return (dbms == SGBDEnum.ORACLE) ? "CLOB" : "TEXT";
            case INTEGER:
            case SMALLINT:
            case BIGINT:
            case BOOLEAN:
            case FLOAT:
            case DOUBLE:
            case DATE:
            case TIME:
            case TIMESTAMP:
            case DATETIME:
                return this.name();
            case BLOB:
                return "BLOB";
            case DECIMAL:
            case NUMERIC:
                // Precision 10 and scale 2 give DECIMAL(10,2).
                return this.name() + "(" + column.getPrecision() + "," + column.getScale() + ")";
            //type qui dépend du SGBD
            case MONEY:
                // Only PostgreSQL and SQL Server keep MONEY; every other system gets
                // DECIMAL(19,4).
                switch (dbms) {
                    case POSTGRESQL:
                    case SQLSERVER:
                        return "MONEY";
                    case MYSQL:
                    case ORACLE:
                    case SQLITE:
                        return "DECIMAL(19,4)";
                    default:
                        return "DECIMAL(19,4)";
                }
            case BINARY:
            case VARBINARY:
                return this.name();
            case CLOB:
                return "CLOB";
            case ENUM:
            case SET:
                //remplacement de ENUM pour Oracle, SQL Server, et postgres
                //non supporté par lesautres SGBD
                if (dbms == SGBDEnum.MYSQL || dbms == SGBDEnum.MARIADB) {
                    return this.name() + "('" + String.join("','", column.getAllowedValues()) + "')";
                }
                return "VARCHAR(255)";
            case UUID:
                // Native UUID only on PostgreSQL; elsewhere a 36-character CHAR.
                return (dbms == SGBDEnum.POSTGRESQL) ? "UUID" : "CHAR(36)";
            case JSON:
                return (dbms == SGBDEnum.ORACLE) ? "CLOB" : "JSON";
            case GEOMETRY: {
                // Oracle gets SDO_GEOMETRY; every other system, MySQL and MariaDB included, gets
                // GEOMETRY.
                switch (dbms) {
                    case POSTGRESQL:
                        return "GEOMETRY";
                    case MYSQL:
                    case MARIADB:
                        return this.name();
                    case ORACLE:
                        return "SDO_GEOMETRY";
                    case SQLITE:
                        return "GEOMETRY";
                    case SQLSERVER:
                        return "GEOMETRY";
                    default:
                        return "GEOMETRY";
                }
            }
            case POINT:
            case LINESTRING:
            case POLYGON:
                // MySQL and MariaDB keep the specific name, such as POINT; Oracle gets
                // SDO_GEOMETRY and PostgreSQL and the rest fall back to GEOMETRY.
                switch (dbms) {
                    case POSTGRESQL:
                        return "GEOMETRY";
                    case MYSQL:
                    case MARIADB:
                        return this.name();
                    case ORACLE:
                        return "SDO_GEOMETRY";
                    default:
                        return "GEOMETRY";
                }
            case GEOGRAPHY:
                return (dbms == SGBDEnum.POSTGRESQL || dbms == SGBDEnum.SQLSERVER) ? "GEOGRAPHY" : "GEOMETRY";
            case SDO_GEOMETRY: {
                return (dbms == SGBDEnum.ORACLE) ? "SDO_GEOMETRY" : "GEOMETRY";
            }
            default:
                return this.name(); // Par défaut, retourne le nom de l'enum
        }
    }

    /**
     * dbms is not consulted; only the column's length decides whether a size in parentheses is
     * added.
     */
    private String typeWithLength(String base, SGBDEnum dbms, Column column) {
        if (column.getLength() != null) {
            return base + "(" + column.getLength() + ")";
        }
        return base;
    }

    /**
     * Trims and upper-cases before lookup, so " varchar " gives VARCHAR; null, blank or unknown
     * names give null.
     */
    public static SQLDataTypeEnum getByString(String typeStr) {
        if (typeStr == null || typeStr.trim().isEmpty()) {
            return null;
        }
        try {
            return SQLDataTypeEnum.valueOf(typeStr.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Case-insensitive but not trimmed, so " varchar" gives false, and type must not be null. True
     * for the thirteen listed types, the time types among them.
     */
    public static boolean isWithLongueur(String type) {
        String t = type.toUpperCase();

        return (t.equals(VARCHAR.toString())
                || t.equals(CHAR.toString())
                || t.equals(BINARY.toString())
                || t.equals(VARBINARY.toString())
                || t.equals(BLOB.toString())
                || t.equals(CLOB.toString())
                || t.equals(DECIMAL.toString())
                || t.equals(NUMERIC.toString())
                || t.equals(FLOAT.toString())
                || t.equals(DOUBLE.toString())
                || t.equals(TIME.toString())
                || t.equals(TIMESTAMP.toString())
                || t.equals(DATETIME.toString()));
    }

    /**
     * True only for DECIMAL and NUMERIC in any case; type must not be null.
     */
    public static boolean isWithLongDecimale(String type) {
        String t = type.toUpperCase();
        return (t.equals(DECIMAL.toString())
                || t.equals(NUMERIC.toString()));
    }

    /**
     * Matches the upper-cased name against vendor spellings: int4 gives INTEGER, jsonb gives JSON,
     * tinyint and year give SMALLINT, timestamptz gives TIMESTAMP. The name is not trimmed, null
     * or blank gives an empty string, and an unmatched name comes back unchanged in its original
     * case, so geometry stays geometry.
     */
    public static String mapMySQLType(String mysqlType) {
        // Conversion des types non standard de certains SGBD
        // vers les types standard
        if (mysqlType == null || mysqlType.trim().isEmpty()) {
            return "";
        }

        switch (mysqlType.toUpperCase()) {
            case "VARCHAR":
            case "CHARACTER VARYING":
                return SQLDataTypeEnum.VARCHAR.toString();
            case "CHAR":
            case "BPCHAR":
                return SQLDataTypeEnum.CHAR.toString();
            case "TEXT":
                return SQLDataTypeEnum.TEXT.toString();
            case "INT":
            case "INT4":
            case "INTEGER":
                return SQLDataTypeEnum.INTEGER.toString();
            case "SERIAL":
                return SQLDataTypeEnum.INTEGER.toString();
            case "SMALLINT":
            case "INT2":
                return SQLDataTypeEnum.SMALLINT.toString();
            case "BIGINT":
            case "INT8":
                return SQLDataTypeEnum.BIGINT.toString();
            case "NUMERIC":
                return SQLDataTypeEnum.NUMERIC.toString();
            case "DECIMAL":
                return SQLDataTypeEnum.DECIMAL.toString();
            case "FLOAT":
            case "FLOAT8":
                return SQLDataTypeEnum.FLOAT.toString();
            case "REAL":
                return SQLDataTypeEnum.FLOAT.toString();
            case "DOUBLE":
            case "DOUBLE PRECISION":
                return SQLDataTypeEnum.DOUBLE.toString();
            case "BOOL":
                return SQLDataTypeEnum.BOOLEAN.toString();
            case "DATE":
                return SQLDataTypeEnum.DATE.toString();
            case "TIME":
                return SQLDataTypeEnum.TIME.toString();
            case "TIMESTAMP":
                return SQLDataTypeEnum.TIMESTAMP.toString();
            case "DATETIME":
                return SQLDataTypeEnum.DATETIME.toString();
            case "MONEY":
                return SQLDataTypeEnum.MONEY.toString();
            case "BLOB":
            case "TINYBLOB":
            case "MEDIUMBLOB":
            case "LONGBLOB":
                return SQLDataTypeEnum.BLOB.toString();
            case "TINYTEXT":
            case "MEDIUMTEXT":
            case "LONGTEXT":
                return SQLDataTypeEnum.TEXT.toString();
            case "ENUM":
                return SQLDataTypeEnum.ENUM.toString();
            case "SET":
                return SQLDataTypeEnum.SET.toString();
            case "UUID":
                return SQLDataTypeEnum.UUID.toString();
            case "JSON":
            case "JSONB":
                return SQLDataTypeEnum.JSON.toString();
            case "YEAR":
                return SQLDataTypeEnum.SMALLINT.toString();
                
            case "TINYINT":
                return SQLDataTypeEnum.SMALLINT.toString();
            case "TIMESTAMPTZ":
                return SQLDataTypeEnum.TIMESTAMP.toString();
            default:
                return mysqlType;
        }

    }

}
