/*
 * Turns a logical column type name into the column-type text for one target database, for use in
 * generated DDL. mapType upper-cases the name and hands it to one private switch per database
 * family. Each switch reads the column's length, precision, scale or allowed values through a few
 * shared helpers, which fill in the default constants when a value is missing or unusable. Any
 * name a switch does not know becomes a sized VARCHAR, or TEXT for SQLite. One static flag, set
 * through its setter before mapping, decides whether SQLite spatial columns become GEOMETRY or
 * BLOB.
 */
package BelriLix;

import java.util.List;
import java.util.Locale;

/**
 * Correspondance des types logiques vers SQL par SGBD.
 *
 * Spatial : convertit les types spatiaux logiques (GEOMETRY, POINT,
 * LINESTRING, POLYGON, GEOGRAPHY, SDO_GEOMETRY) vers le meilleur type
 * spatial defini pour chaque SGBD.
 *
 * SQLite sans SpatiaLite : BLOB.
 * SQLite avec SpatiaLite  : GEOMETRY (necessite l'extension enregistree).
 */
public final class SQLTypeMapper {

    /**
     * Valeurs par defaut generiques quand ni le modele ni le contexte ne fournissent
     * un dimensionnement sain.
     *
     * - VARCHAR par defaut : 255 (compromis largement compatible)
     * - CHAR par defaut     : 1
     * - BINARY/VARBINARY    : 255 (si jamais)
     * - DECIMAL/NUMERIC     : precision 10, echelle 2 (sain pour montants)
     */
    private static final int DEF_LEN_VARCHAR = 255;
    private static final int DEF_LEN_CHAR = 1;
    private static final int DEF_LEN_BINARY = 255;
    private static final int DEF_PREC = 10;
    private static final int DEF_SCALE = 2;

    /**
     * The private constructor allows no instances, so every member is used statically through the
     * class.
     */
    private SQLTypeMapper() {}

    /** Active les types spatiaux natifs SpatiaLite pour SQLite. */
    private static boolean sqliteUseSpatiaLite = false;

    /** Active ou desactive les types spatiaux SpatiaLite pour SQLite. */
    public static void setSQLiteUseSpatiaLite(boolean use) {
        // The flag is static, so it is shared by every caller in the process. mapType reads it on
        // each SQLite call, so it must be set before the types are mapped.
        sqliteUseSpatiaLite = use;
    }

    /** Retourne true si SQLite doit utiliser les types spatiaux SpatiaLite. */
    public static boolean isSQLiteUseSpatiaLite() {
        return sqliteUseSpatiaLite;
    }

    /**
     * Mappe un type générique + colonne vers une chaîne de type SQL adaptée au SGBD.
     *
     * @param genericType type logique (ENUM, VARCHAR, CHAR, INTEGER, etc.)
     * @param dbms        SGBD cible
     * @param col         colonne (pour la longueur, la précision/échelle, les valeurs pour ENUM/SET)
     * @return type SQL dialecte-approprié (par ex. VARCHAR(255), NUMBER(10,2), TEXT, BYTEA, etc.)
     */
    public static String mapType(String genericType, SGBDEnum dbms, Column col) {
        // A null type is mapped as VARCHAR, so it gets a length-sized VARCHAR instead of failing
        // in toUpperCase below.
        if (genericType == null) genericType = "VARCHAR"; // garde
        // Locale.ROOT makes the upper-casing independent of the default locale. Names such as
        // "integer" or "Varchar" then still match the upper-case case labels in every dialect
        // switch.
        String t = genericType.toUpperCase(Locale.ROOT);

        // dbms must not be null, because a switch on a null enum throws NullPointerException.
        // MySQL and MariaDB share one mapper, and only the SQLite mapper receives the SpatiaLite
        // flag.
        switch (dbms) {
            case MYSQL:
            case MARIADB:
                return mapMySQLType(t, col);
            case POSTGRESQL:
                return mapPostgresType(t, col);
            case SQLSERVER:
                return mapSQLServerType(t, col);
            case ORACLE:
                return mapOracleType(t, col);
            case SQLITE:
                return mapSQLiteType(t, col, sqliteUseSpatiaLite);
            case DB2:
                return mapDB2Type(t, col);
            case H2:
                return mapH2Type(t, col);
            case HSQLDB:
                return mapHSQLDBType(t, col);
            case DERBY:
                return mapDerbyType(t, col);
            case FIREBIRD:
                return mapFirebirdType(t, col);
            // Reached only for enum constants that have no case here. They get the same
            // length-sized VARCHAR that unknown type names get inside the dialect switches.
            default:
                // garde prudente : VARCHAR
                return fallbackVarchar(col);
        }
    }

    // ================= MySQL / MariaDB =================
    private static String mapMySQLType(String t, Column c) {
        // MySQL/MariaDB is the only dialect here where ENUM and SET keep their value lists,
        // through enumSql. The other dialects turn them into plain character columns.
        switch (t) {
            case "ENUM":    return enumSql("ENUM", c);
            case "SET":     return enumSql("SET", c);
            case "VARCHAR": return "VARCHAR(" + len(c, DEF_LEN_VARCHAR) + ")";
            case "CHAR":    return "CHAR(" + len(c, DEF_LEN_CHAR) + ")";
            case "TEXT":    return "TEXT";
            case "SMALLINT":return "SMALLINT";
            case "INTEGER": return "INT";
            case "BIGINT":  return "BIGINT";
            case "DECIMAL":
            // prec rejects a precision of zero or less, but scale accepts zero. Precision null and
            // scale 0 gives DECIMAL(10,0), and precision 12 with scale null gives DECIMAL(12,2).
            case "NUMERIC": return "DECIMAL(" + prec(c, DEF_PREC) + "," + scale(c, DEF_SCALE) + ")";
            case "FLOAT":   return "FLOAT";
            case "DOUBLE":  return "DOUBLE";
            // BOOLEAN is stored as a one-digit TINYINT. It holds 0/1 values, not a native boolean
            // type.
            case "BOOLEAN": return "TINYINT(1)";
            case "DATE":    return "DATE";
            case "TIME":    return "TIME";
            case "TIMESTAMP":return "TIMESTAMP";
            case "DATETIME":return "DATETIME";
            case "MONEY":   return "DECIMAL(19,4)";
            case "BINARY":  return "BINARY(" + len(c, DEF_LEN_BINARY) + ")";
            case "VARBINARY":return "VARBINARY(" + len(c, DEF_LEN_BINARY) + ")";
            case "BLOB":    return "BLOB";
            case "CLOB":    return "LONGTEXT";
            // A UUID is stored as text of 36 characters, the length of the standard hyphenated hex
            // form.
            case "UUID":    return "CHAR(36)";
            case "JSON":    return "JSON";
            // Spatial -- MySQL / MariaDB
            case "GEOMETRY":           return "GEOMETRY";
            case "POINT":              return "POINT";
            case "LINESTRING":         return "LINESTRING";
            case "POLYGON":            return "POLYGON";
            // GEOGRAPHY and SDO_GEOMETRY have no type of their own here, so they fall back to the
            // generic GEOMETRY column.
            case "GEOGRAPHY":          return "GEOMETRY";
            case "SDO_GEOMETRY":       return "GEOMETRY";
            // An unrecognised logical type keeps the column's length when it is positive, else it
            // gets VARCHAR(255).
            default:        return fallbackVarchar(c);
        }
    }

    // ================= PostgreSQL =================
    private static String mapPostgresType(String t, Column c) {
        // The PostgreSQL mapper mostly widens types: binary types lose their length, and both
        // date-time variants become TIMESTAMP.
        switch (t) {
            case "ENUM":    // souvent modélisé comme type domaine/enum; ici on garde VARCHAR de sécurité
            case "SET":     // SET n'existe pas en PG; fallback VARCHAR
                // The VARCHAR width comes from enumFallbackLength, not from len, so the allowed
                // values can affect it when the column length is set but not positive.
                return "VARCHAR(" + enumFallbackLength(c, DEF_LEN_VARCHAR) + ")";
            case "VARCHAR": return "VARCHAR(" + len(c, DEF_LEN_VARCHAR) + ")";
            case "CHAR":    return "CHAR(" + len(c, DEF_LEN_CHAR) + ")";
            case "TEXT":    return "TEXT";
            case "SMALLINT":return "SMALLINT";
            case "INTEGER": return "INTEGER";
            case "BIGINT":  return "BIGINT";
            case "DECIMAL":
            case "NUMERIC": return "NUMERIC(" + prec(c, DEF_PREC) + "," + scale(c, DEF_SCALE) + ")";
            case "FLOAT":   return "REAL";
            case "DOUBLE":  return "DOUBLE PRECISION";
            case "BOOLEAN": return "BOOLEAN";
            case "DATE":    return "DATE";
            case "TIME":    return "TIME";
            case "TIMESTAMP":
            case "DATETIME":return "TIMESTAMP";
            case "MONEY":   return "MONEY";
            case "BINARY":
            case "VARBINARY":
            // BINARY, VARBINARY and BLOB all become unsized BYTEA, so any declared length is
            // dropped for PostgreSQL.
            case "BLOB":    return "BYTEA";
            case "CLOB":    return "TEXT";
            case "UUID":    return "UUID";
            // JSON is mapped to the binary JSONB type, not to the textual JSON type.
            case "JSON":    return "JSONB";
            // Spatial -- PostgreSQL/PostGIS
            case "GEOMETRY":           return "GEOMETRY";
            case "POINT":              return "POINT";
            case "LINESTRING":         return "LINESTRING";
            case "POLYGON":            return "POLYGON";
            case "GEOGRAPHY":          return "GEOGRAPHY";
            case "SDO_GEOMETRY":       return "GEOMETRY";
            default:        return fallbackVarchar(c);
        }
    }

    // ================= SQL Server =================
    private static String mapSQLServerType(String t, Column c) {
        // In the SQL Server mapper, unbounded text, binary and JSON types use the MAX length form,
        // not a fixed size.
        switch (t) {
            case "ENUM":
            case "SET":     return "VARCHAR(" + enumFallbackLength(c, DEF_LEN_VARCHAR) + ")";
            case "VARCHAR": return "VARCHAR(" + len(c, DEF_LEN_VARCHAR) + ")";
            case "CHAR":    return "CHAR(" + len(c, DEF_LEN_CHAR) + ")";
            // TEXT becomes VARCHAR(MAX), the same as CLOB below, so both logical types give the
            // same column here.
            case "TEXT":    return "VARCHAR(MAX)";
            case "SMALLINT":return "SMALLINT";
            case "INTEGER": return "INT";
            case "BIGINT":  return "BIGINT";
            case "DECIMAL":
            case "NUMERIC": return "DECIMAL(" + prec(c, DEF_PREC) + "," + scale(c, DEF_SCALE) + ")";
            case "FLOAT":   return "FLOAT";
            case "DOUBLE":  return "FLOAT"; // SQL Server n'a pas de DOUBLE distinct; FLOAT(53) est standard
            case "BOOLEAN": return "BIT";
            case "DATE":    return "DATE";
            case "TIME":    return "TIME";
            case "TIMESTAMP":
            // TIMESTAMP and DATETIME share DATETIME2, so both logical names give the same column.
            case "DATETIME":return "DATETIME2";
            case "MONEY":   return "MONEY";
            case "BINARY":  return "BINARY(" + len(c, DEF_LEN_BINARY) + ")";
            case "VARBINARY":return "VARBINARY(" + len(c, DEF_LEN_BINARY) + ")";
            case "BLOB":    return "VARBINARY(MAX)";
            case "CLOB":    return "VARCHAR(MAX)";
            case "UUID":    return "UNIQUEIDENTIFIER";
            case "JSON":    return "NVARCHAR(MAX)";
            // Spatial -- SQL Server
            case "GEOMETRY":           return "GEOMETRY";
            // POINT, LINESTRING and POLYGON collapse into the generic GEOMETRY type. Only
            // GEOGRAPHY keeps a type of its own.
            case "POINT":              return "GEOMETRY";
            case "LINESTRING":         return "GEOMETRY";
            case "POLYGON":            return "GEOMETRY";
            case "GEOGRAPHY":          return "GEOGRAPHY";
            case "SDO_GEOMETRY":       return "GEOMETRY";
            default:        return fallbackVarchar(c);
        }
    }

    // ================= Oracle =================
    private static String mapOracleType(String t, Column c) {
        // The Oracle mapper uses VARCHAR2 for sized text and NUMBER with digit counts for integer
        // and boolean types.
        switch (t) {
            case "ENUM":
            case "SET":     return "VARCHAR2(" + enumFallbackLength(c, DEF_LEN_VARCHAR) + ")";
            case "VARCHAR": return "VARCHAR2(" + len(c, DEF_LEN_VARCHAR) + ")";
            case "CHAR":    return "CHAR(" + len(c, DEF_LEN_CHAR) + ")";
            case "TEXT":    return "CLOB";
            // The digit counts are wide enough for the 16-, 32- and 64-bit ranges: 32767 has 5
            // digits, 2147483647 has 10, and 9223372036854775807 has 19.
            case "SMALLINT":return "NUMBER(5)";
            case "INTEGER": return "NUMBER(10)";
            case "BIGINT":  return "NUMBER(19)";
            case "DECIMAL":
            case "NUMERIC": return "NUMBER(" + prec(c, DEF_PREC) + "," + scale(c, DEF_SCALE) + ")";
            case "FLOAT":   return "BINARY_FLOAT";
            case "DOUBLE":  return "BINARY_DOUBLE";
            // BOOLEAN is stored as a one-digit NUMBER holding 0/1.
            case "BOOLEAN": return "NUMBER(1)";
            case "DATE":    return "DATE";
            case "TIME":    return "DATE"; // Oracle n'a pas TIME; DATE inclut l'heure
            case "TIMESTAMP":
            case "DATETIME":return "TIMESTAMP";
            case "MONEY":   return "NUMBER(19,4)";
            case "BINARY":
            // Both binary variants become RAW with the column length, or RAW(255) when the length
            // is missing or not positive.
            case "VARBINARY":return "RAW(" + len(c, DEF_LEN_BINARY) + ")";
            case "BLOB":    return "BLOB";
            case "CLOB":    return "CLOB";
            case "UUID":    return "RAW(16)";
            case "JSON":    return "CLOB";
            // Spatial -- SDO_GEOMETRY (Oracle Spatial et Locator)
            case "GEOMETRY":
            case "POINT":
            case "LINESTRING":
            case "POLYGON":
            case "GEOGRAPHY":
            // Every spatial subtype shares the single SDO_GEOMETRY object type.
            case "SDO_GEOMETRY":       return "SDO_GEOMETRY";
            default:        return fallbackVarchar(c);
        }
    }

    // ================= SQLite =================
    private static String mapSQLiteType(String t, Column c, boolean useSpatiaLite) {
        // The SQLite mapper never reads the column: lengths, precision, scale and allowed values
        // are all ignored. Every result is one of a few type names such as TEXT, INTEGER, REAL,
        // NUMERIC or BLOB.
        switch (t) {
            case "ENUM":
            case "SET":     return "TEXT";   // SQLite n'a pas de ENUM; TEXT le plus paisible
            case "VARCHAR": return "TEXT";   // SQLite ignore la longueur; par simplicite, TEXT
            case "CHAR":    return "TEXT";
            case "TEXT":    return "TEXT";
            case "SMALLINT":
            case "INTEGER":
            case "BIGINT":  return "INTEGER";
            case "DECIMAL":
            case "NUMERIC": return "NUMERIC";
            case "FLOAT":
            case "DOUBLE":  return "REAL";
            case "BOOLEAN": return "INTEGER"; // 0/1
            case "DATE":
            case "TIME":
            case "TIMESTAMP":
            case "DATETIME":return "TEXT";    // format ISO: 'YYYY-MM-DD HH:MM:SS'
            case "MONEY":   return "NUMERIC";
            case "BINARY":
            case "VARBINARY":
            case "BLOB":    return "BLOB";
            case "CLOB":    return "TEXT";
            case "UUID":    return "TEXT";
            case "JSON":    return "TEXT";
            // Spatial -- SQLite/SpatiaLite ou BLOB selon la configuration
            case "GEOMETRY":
            case "POINT":
            case "LINESTRING":
            case "POLYGON":
            case "GEOGRAPHY":
            // useSpatiaLite is the value that mapType passed from the static flag. With it on,
            // spatial types become GEOMETRY; with it off, they become an opaque BLOB.
            case "SDO_GEOMETRY":       return useSpatiaLite ? "GEOMETRY" : "BLOB";
            // Unlike the other dialects, an unknown type becomes TEXT, not a sized VARCHAR.
            default:        return "TEXT";
        }
    }

    // ================= DB2 =================
    private static String mapDB2Type(String t, Column c) {
        // The DB2 mapper maps binary types to BLOB and large text and JSON to CLOB. Every spatial
        // type becomes ST_GEOMETRY.
        switch (t) {
            case "ENUM":
            case "SET":     return "VARCHAR(" + enumFallbackLength(c, DEF_LEN_VARCHAR) + ")";
            case "VARCHAR": return "VARCHAR(" + len(c, DEF_LEN_VARCHAR) + ")";
            case "CHAR":    return "CHAR(" + len(c, DEF_LEN_CHAR) + ")";
            case "TEXT":    return "CLOB";
            case "SMALLINT":return "SMALLINT";
            case "INTEGER": return "INTEGER";
            case "BIGINT":  return "BIGINT";
            case "DECIMAL":
            case "NUMERIC": return "DECIMAL(" + prec(c, DEF_PREC) + "," + scale(c, DEF_SCALE) + ")";
            case "FLOAT":   return "REAL";
            case "DOUBLE":  return "DOUBLE";
            // BOOLEAN is stored as a SMALLINT holding 0/1.
            case "BOOLEAN": return "SMALLINT"; // supposons 0/1
            case "DATE":    return "DATE";
            case "TIME":    return "TIME";
            case "TIMESTAMP":
            case "DATETIME":return "TIMESTAMP";
            case "MONEY":   return "DECIMAL(19,4)";
            case "BINARY":
            // The length is in bytes. A length of 8 yields BLOB(8), and a missing or non-positive
            // length yields BLOB(255).
            case "VARBINARY":return "BLOB(" + len(c, DEF_LEN_BINARY) + ")";
            case "BLOB":    return "BLOB";
            case "CLOB":    return "CLOB";
            case "UUID":    return "CHAR(36)";
            case "JSON":    return "CLOB";
            // Spatial -- DB2
            case "GEOMETRY":           return "ST_GEOMETRY";
            case "POINT":              return "ST_GEOMETRY";
            case "LINESTRING":         return "ST_GEOMETRY";
            case "POLYGON":            return "ST_GEOMETRY";
            case "GEOGRAPHY":          return "ST_GEOMETRY";
            case "SDO_GEOMETRY":       return "ST_GEOMETRY";
            default:        return fallbackVarchar(c);
        }
    }

    // ================= H2 =================
    private static String mapH2Type(String t, Column c) {
        // The H2 mapper keeps native BOOLEAN and UUID types, but stores every spatial type as a
        // BLOB.
        switch (t) {
            case "ENUM":
            case "SET":     return "VARCHAR(" + enumFallbackLength(c, DEF_LEN_VARCHAR) + ")";
            case "VARCHAR": return "VARCHAR(" + len(c, DEF_LEN_VARCHAR) + ")";
            case "CHAR":    return "CHAR(" + len(c, DEF_LEN_CHAR) + ")";
            case "TEXT":    return "CLOB";
            case "SMALLINT":return "SMALLINT";
            case "INTEGER": return "INT";
            case "BIGINT":  return "BIGINT";
            case "DECIMAL":
            case "NUMERIC": return "DECIMAL(" + prec(c, DEF_PREC) + "," + scale(c, DEF_SCALE) + ")";
            case "FLOAT":   return "REAL";
            case "DOUBLE":  return "DOUBLE";
            case "BOOLEAN": return "BOOLEAN";
            case "DATE":    return "DATE";
            case "TIME":    return "TIME";
            case "TIMESTAMP":
            case "DATETIME":return "TIMESTAMP";
            case "MONEY":   return "DECIMAL(19,4)";
            case "BINARY":
            case "VARBINARY":return "VARBINARY(" + len(c, DEF_LEN_BINARY) + ")";
            case "BLOB":    return "BLOB";
            case "CLOB":    return "CLOB";
            // UUID maps to a native type, unlike the CHAR(36) used for MySQL, DB2 and Derby.
            case "UUID":    return "UUID";      // H2 supporte UUID
            case "JSON":    return "CLOB";
            // Spatial -- H2 : stockage en BLOB
            case "GEOMETRY":
            case "POINT":
            case "LINESTRING":
            case "POLYGON":
            case "GEOGRAPHY":
            case "SDO_GEOMETRY":       return "BLOB";
            default:        return fallbackVarchar(c);
        }
    }

    // ================= HSQLDB =================
    private static String mapHSQLDBType(String t, Column c) {
        // The HSQLDB mapper matches the H2 mapper except for the INTEGER keyword.
        switch (t) {
            case "ENUM":
            case "SET":     return "VARCHAR(" + enumFallbackLength(c, DEF_LEN_VARCHAR) + ")";
            case "VARCHAR": return "VARCHAR(" + len(c, DEF_LEN_VARCHAR) + ")";
            case "CHAR":    return "CHAR(" + len(c, DEF_LEN_CHAR) + ")";
            case "TEXT":    return "CLOB";
            case "SMALLINT":return "SMALLINT";
            case "INTEGER": return "INTEGER";
            case "BIGINT":  return "BIGINT";
            case "DECIMAL":
            case "NUMERIC": return "DECIMAL(" + prec(c, DEF_PREC) + "," + scale(c, DEF_SCALE) + ")";
            case "FLOAT":   return "REAL";
            case "DOUBLE":  return "DOUBLE";
            case "BOOLEAN": return "BOOLEAN";
            case "DATE":    return "DATE";
            case "TIME":    return "TIME";
            case "TIMESTAMP":
            case "DATETIME":return "TIMESTAMP";
            case "MONEY":   return "DECIMAL(19,4)";
            case "BINARY":
            case "VARBINARY":return "VARBINARY(" + len(c, DEF_LEN_BINARY) + ")";
            case "BLOB":    return "BLOB";
            case "CLOB":    return "CLOB";
            case "UUID":    return "UUID";
            case "JSON":    return "CLOB";
            // Spatial -- HSQLDB : pas de support spatial natif
            case "GEOMETRY":
            case "POINT":
            case "LINESTRING":
            case "POLYGON":
            case "GEOGRAPHY":
            case "SDO_GEOMETRY":       return "BLOB";
            default:        return fallbackVarchar(c);
        }
    }

    // ================= Apache Derby =================
    private static String mapDerbyType(String t, Column c) {
        // In the Derby mapper, BINARY, VARBINARY and BLOB all become unsized BLOB, so the column
        // length is ignored for them.
        switch (t) {
            case "ENUM":
            case "SET":     return "VARCHAR(" + enumFallbackLength(c, DEF_LEN_VARCHAR) + ")";
            case "VARCHAR": return "VARCHAR(" + len(c, DEF_LEN_VARCHAR) + ")";
            case "CHAR":    return "CHAR(" + len(c, DEF_LEN_CHAR) + ")";
            case "TEXT":    return "CLOB";
            case "SMALLINT":return "SMALLINT";
            case "INTEGER": return "INT";
            case "BIGINT":  return "BIGINT";
            case "DECIMAL":
            case "NUMERIC": return "DECIMAL(" + prec(c, DEF_PREC) + "," + scale(c, DEF_SCALE) + ")";
            case "FLOAT":   return "REAL";
            case "DOUBLE":  return "DOUBLE";
            case "BOOLEAN": return "SMALLINT"; // 0/1
            case "DATE":    return "DATE";
            case "TIME":    return "TIME";
            case "TIMESTAMP":
            case "DATETIME":return "TIMESTAMP";
            case "MONEY":   return "DECIMAL(19,4)";
            case "BINARY":
            case "VARBINARY":
            case "BLOB":    return "BLOB";
            case "CLOB":    return "CLOB";
            case "UUID":    return "CHAR(36)";
            case "JSON":    return "CLOB";
            // Spatial -- Apache Derby : pas de support spatial natif
            case "GEOMETRY":
            case "POINT":
            case "LINESTRING":
            case "POLYGON":
            case "GEOGRAPHY":
            case "SDO_GEOMETRY":       return "BLOB";
            default:        return fallbackVarchar(c);
        }
    }

    // ================= Firebird =================
    private static String mapFirebirdType(String t, Column c) {
        // In the Firebird mapper, TEXT, CLOB and JSON all become textual BLOB subtypes, and binary
        // types become plain BLOB.
        switch (t) {
            case "ENUM":
            case "SET":     return "VARCHAR(" + enumFallbackLength(c, DEF_LEN_VARCHAR) + ")";
            case "VARCHAR": return "VARCHAR(" + len(c, DEF_LEN_VARCHAR) + ")";
            case "CHAR":    return "CHAR(" + len(c, DEF_LEN_CHAR) + ")";
            case "TEXT":    return "BLOB SUB_TYPE TEXT";
            case "SMALLINT":return "SMALLINT";
            case "INTEGER": return "INTEGER";
            case "BIGINT":  return "BIGINT";
            case "DECIMAL":
            case "NUMERIC": return "DECIMAL(" + prec(c, DEF_PREC) + "," + scale(c, DEF_SCALE) + ")";
            case "FLOAT":   return "FLOAT";
            case "DOUBLE":  return "DOUBLE PRECISION";
            case "BOOLEAN": return "SMALLINT"; // 0/1
            case "DATE":    return "DATE";
            case "TIME":    return "TIME";
            case "TIMESTAMP":
            case "DATETIME":return "TIMESTAMP";
            case "MONEY":   return "DECIMAL(19,4)";
            case "BINARY":
            case "VARBINARY":
            case "BLOB":    return "BLOB";
            case "CLOB":    return "BLOB SUB_TYPE TEXT";
            case "UUID":    return "CHAR(16) CHARACTER SET OCTETS"; // stockage binaire 16 octets
            case "JSON":    return "BLOB SUB_TYPE TEXT";
            // Spatial -- Firebird : pas de support spatial natif (BLOB)
            case "GEOMETRY":
            case "POINT":
            case "LINESTRING":
            case "POLYGON":
            case "GEOGRAPHY":
            case "SDO_GEOMETRY":       return "BLOB";
            default:        return fallbackVarchar(c);
        }
    }

    // ================= Helpers =================
    private static String enumSql(String keyword, Column c) {
        // A null column is treated like a column with no allowed values.
        List<String> vals = (c != null) ? c.getAllowedValues() : null;
        // Both a null list and an empty list give a one-value list, e.g. ENUM('UNKNOWN'), so the
        // generated type always has at least one literal.
        if (vals == null || vals.isEmpty()) {
            // Fallback sain si des valeurs manquent
            return keyword + "('UNKNOWN')";
        }
        // The values keep their list order and become single-quoted literals joined by commas,
        // with no spaces. ["a","it's"] gives ENUM('a','it''s').
        StringBuilder sb = new StringBuilder(keyword).append("(");
        for (int i = 0; i < vals.size(); i++) {
            if (i > 0) sb.append(",");
            sb.append("'").append(escapeQuotes(vals.get(i))).append("'");
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Règle pour SET/ENUM sur des systèmes qui n'alimentent pas ces types :
     * - Si la longueur est absente, DEF
     * - Si c.length > 0, l'utiliser
     * - Sinon, si valeurs autorisées présentes, longueur = max(len(value)) + (SET? séparateurs) ~ on reste sobre
     * - Sinon DEF
     */
    private static int enumFallbackLength(Column c, int def) {
        // A null column or a null length returns the default at once, so the allowed values are
        // only read when the length is set but zero or negative.
        if (c == null) return def;
        if (c.getLength() == null) return def;
        // A positive length is returned as is, even if it is smaller than the default or than the
        // longest allowed value.
        if (c.getLength() > 0) return c.getLength();

        List<String> vals = c.getAllowedValues();
        if (vals == null || vals.isEmpty()) return def;

        int max = 0;
        for (String v : vals) {
            // Null entries are skipped and do not count toward the longest value.
            if (v != null && v.length() > max) max = v.length();
        }
        // When every value is null or empty, max stays 0 and the default is used.
        if (max <= 0) return def;

        // Pour SET, plusieurs valeurs sont possibles -> on augmente un peu (sain, sans excès).
        if (c.getDataType() != null && "SET".equalsIgnoreCase(c.getDataType().toString())) {
            // For a SET type, the width must fit all values joined by one-character separators.
            // Three values of at most 5 characters give 5*3 + 2 = 17.
            max = max * vals.size() + (vals.size() - 1); // +1 octet de séparation entre valeurs
        }
        // The result is never below def. SET values of total width 17 still give 255, while an
        // ENUM value of 300 characters gives 300.
        return Math.max(max, def);
    }

    private static int len(Column c, int def) {
        // A null column or a null length becomes -1. Any value of zero or less then falls back to
        // def, so a length of 0 gives 255 for VARCHAR.
        int v = (c != null && c.getLength() != null) ? c.getLength() : -1;
        return v > 0 ? v : def;
    }

    private static int prec(Column c, int def) {
        // Precision follows the same rule as len: only a positive value is used, otherwise def
        // (10) is returned.
        int v = (c != null && c.getPrecision() != null) ? c.getPrecision() : -1;
        return v > 0 ? v : def;
    }

    private static int scale(Column c, int def) {
        int v = (c != null && c.getScale() != null) ? c.getScale() : -1;
        // Unlike len and prec, zero is accepted here, because a scale of 0 is meaningful. Only
        // null or negative values give the default of 2.
        return v >= 0 ? v : def;
    }

    private static String fallbackVarchar(Column c) {
        // Used as the catch-all in every dialect except SQLite. The length comes from len, so an
        // unknown type with length 40 gives VARCHAR(40).
        return "VARCHAR(" + len(c, DEF_LEN_VARCHAR) + ")";
    }

    private static String escapeQuotes(String s) {
        // Each single quote is doubled so a value can sit inside an SQL string literal. A null
        // value becomes an empty literal ''.
        return s == null ? "" : s.replace("'", "''");
    }
}
