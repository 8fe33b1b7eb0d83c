/*
 * Names the database systems a script can target and resolves a system name given as text.
 */
package BelriLix;

public enum SGBDEnum {
    POSTGRESQL,
    MYSQL,
    MARIADB,
    SQLSERVER,
    ORACLE,
    SQLITE,
    DB2,
    H2,
    DERBY,
    FIREBIRD,
    HSQLDB;

    /**
     * The name is trimmed and upper-cased first, so " mysql " gives MYSQL; null or an unknown name
     * gives null, not an exception.
     */
    public static SGBDEnum getByString(String sgbdStr) {
        if (sgbdStr == null) {
            return null;
        }
        try {
            return SGBDEnum.valueOf(sgbdStr.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
