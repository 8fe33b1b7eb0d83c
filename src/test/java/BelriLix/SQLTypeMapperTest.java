/*
 * Checks SQLTypeMapper.mapType, which turns a type name, a target SGBD and an optional Column into
 * the type text used in DDL. A few static helpers of SQLDataTypeEnum are checked as well. colonne
 * builds a Column with only its type, sizes and allowed values set.
 */
package BelriLix;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SQLTypeMapperTest {

    /**
     * Null arguments go straight to the setters, so each case can leave any size unset.
     */
    static Column colonne(SQLDataTypeEnum type, Integer longueur, Integer precision, Integer echelle, List<String> valeurs) {
        Column c = new Column();
        c.setDataType(type);
        c.setLength(longueur);
        c.setPrecision(precision);
        c.setScale(echelle);
        c.setAllowedValues(valeurs);
        return c;
    }

    @Test
    void taillesParDefautEtTaillesDeLaColonne() {
        Column vide = colonne(SQLDataTypeEnum.VARCHAR, null, null, null, null);
        // With no length, VARCHAR becomes VARCHAR(255). A null type name on H2 gives the same
        // result, taken from the Column's own type.
        assertEquals("VARCHAR(255)", SQLTypeMapper.mapType("varchar", SGBDEnum.POSTGRESQL, vide));
        assertEquals("VARCHAR(255)", SQLTypeMapper.mapType(null, SGBDEnum.H2, vide));
        assertEquals("VARCHAR2(40)", SQLTypeMapper.mapType("VARCHAR", SGBDEnum.ORACLE, colonne(SQLDataTypeEnum.VARCHAR, 40, null, null, null)));
        // A length of 0 for CHAR gives CHAR(1) rather than CHAR(0).
        assertEquals("CHAR(1)", SQLTypeMapper.mapType("CHAR", SGBDEnum.DB2, colonne(SQLDataTypeEnum.CHAR, 0, null, null, null)));
        // une précision nulle retombe à 10, une échelle 0 est gardée
        assertEquals("DECIMAL(10,0)", SQLTypeMapper.mapType("DECIMAL", SGBDEnum.MYSQL, colonne(SQLDataTypeEnum.DECIMAL, null, 0, 0, null)));
        // A null scale becomes 2 here, whereas a scale of 0 was kept just above, so only null
        // falls back to a default.
        assertEquals("NUMBER(8,2)", SQLTypeMapper.mapType("NUMERIC", SGBDEnum.ORACLE, colonne(SQLDataTypeEnum.NUMERIC, null, 8, null, null)));
        assertEquals("BLOB(8)", SQLTypeMapper.mapType("BINARY", SGBDEnum.DB2, colonne(SQLDataTypeEnum.BINARY, 8, null, null, null)));
        // An unknown name on Firebird follows the Column's VARCHAR type with its length 30. On
        // SQLite the same unknown name gives TEXT.
        assertEquals("VARCHAR(30)", SQLTypeMapper.mapType("INCONNU", SGBDEnum.FIREBIRD, colonne(SQLDataTypeEnum.VARCHAR, 30, null, null, null)));
        assertEquals("TEXT", SQLTypeMapper.mapType("INCONNU", SGBDEnum.SQLITE, vide));
    }

    @Test
    void typesPropresAChaqueSGBD() {
        // The Column may be null for types that take no size.
        assertEquals("BIT", SQLTypeMapper.mapType("BOOLEAN", SGBDEnum.SQLSERVER, null));
        assertEquals("TINYINT(1)", SQLTypeMapper.mapType("BOOLEAN", SGBDEnum.MARIADB, null));
        assertEquals("NUMBER(10)", SQLTypeMapper.mapType("INTEGER", SGBDEnum.ORACLE, null));
        assertEquals("BYTEA", SQLTypeMapper.mapType("VARBINARY", SGBDEnum.POSTGRESQL, null));
        assertEquals("CHAR(16) CHARACTER SET OCTETS", SQLTypeMapper.mapType("UUID", SGBDEnum.FIREBIRD, null));
        assertEquals("BLOB", SQLTypeMapper.mapType("POINT", SGBDEnum.SQLITE, null));
        // The SpatiaLite setting is static and affects every later call, so it is reset in finally
        // to keep other tests unaffected.
        SQLTypeMapper.setSQLiteUseSpatiaLite(true);
        try {
            assertEquals("GEOMETRY", SQLTypeMapper.mapType("POINT", SGBDEnum.SQLITE, null));
        } finally {
            SQLTypeMapper.setSQLiteUseSpatiaLite(false);
        }
    }

    @Test
    void enumEtSet() {
        Column valeurs = colonne(SQLDataTypeEnum.ENUM, null, null, null, Arrays.asList("a", "O'B", null));
        // Each single quote inside a value is doubled, and a null value becomes an empty literal.
        assertEquals("ENUM('a','O''B','')", SQLTypeMapper.mapType("ENUM", SGBDEnum.MYSQL, valeurs));
        // An empty value list still produces one value, 'UNKNOWN'.
        assertEquals("SET('UNKNOWN')", SQLTypeMapper.mapType("SET", SGBDEnum.MYSQL, colonne(SQLDataTypeEnum.SET, null, null, null, List.of())));
        // sans SGBD qui les porte : VARCHAR, élargi d'après les valeurs quand la longueur est 0
        assertEquals("VARCHAR(255)", SQLTypeMapper.mapType("ENUM", SGBDEnum.DERBY, valeurs));
        List<String> longues = List.of("x".repeat(100), "y".repeat(100), "z");
        // The same three values give more than 255 characters for SET but exactly 255 for ENUM.
        assertEquals("VARCHAR(302)", SQLTypeMapper.mapType("SET", SGBDEnum.H2, colonne(SQLDataTypeEnum.SET, 0, null, null, longues)));
        assertEquals("VARCHAR(255)", SQLTypeMapper.mapType("ENUM", SGBDEnum.H2, colonne(SQLDataTypeEnum.ENUM, 0, null, null, longues)));
        // An explicit length of 20 is kept even though the values are longer.
        assertEquals("VARCHAR2(20)", SQLTypeMapper.mapType("ENUM", SGBDEnum.ORACLE, colonne(SQLDataTypeEnum.ENUM, 20, null, null, longues)));
    }

    @Test
    void aidesDeSQLDataTypeEnum() {
        // Lookup ignores surrounding spaces and case, and a blank string gives null.
        assertEquals(SQLDataTypeEnum.TIMESTAMP, SQLDataTypeEnum.getByString(" timestamp "));
        assertNull(SQLDataTypeEnum.getByString("  "));
        assertEquals("INTEGER", SQLDataTypeEnum.mapMySQLType("int4"));
        // A name with no MySQL mapping comes back unchanged.
        assertEquals("Geo", SQLDataTypeEnum.mapMySQLType("Geo"));
        assertTrue(SQLDataTypeEnum.isWithLongueur("varchar"));
        assertFalse(SQLDataTypeEnum.isWithLongDecimale("FLOAT"));
        assertEquals("DECIMAL(19,4)", SQLDataTypeEnum.MONEY.getSQLType(SGBDEnum.SQLITE, null));
    }
}
