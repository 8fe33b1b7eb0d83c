/*
 * Maps each database kind to the fully qualified class name of its JDBC driver, returned only as a
 * string; nothing is loaded here, so a missing driver jar shows up only later, when that name is
 * loaded.
 */
package CalviDex;

import BelriLix.SGBDEnum;

/**
 * La classe du pilote JDBC de chaque SGBD, que DatabaseConnector charge avec Class.forName.
 */
public class JdbcDriverRegistry {

    public static String getDriverClass(SGBDEnum sgbd) {
        switch (sgbd) {
            case POSTGRESQL:
                return "org.postgresql.Driver";
            case MYSQL:
                return "com.mysql.cj.jdbc.Driver";
            case MARIADB:
                return "org.mariadb.jdbc.Driver";
            case SQLSERVER:
                return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
            case ORACLE:
                return "oracle.jdbc.OracleDriver";
            case SQLITE:
                return "org.sqlite.JDBC";
            case DB2:
                return "com.ibm.db2.jcc.DB2Driver";
            case H2:
                return "org.h2.Driver";
            case DERBY:
                return "org.apache.derby.jdbc.EmbeddedDriver";
            case FIREBIRD:
                return "org.firebirdsql.jdbc.FBDriver";
            case HSQLDB:
                return "org.hsqldb.jdbc.JDBCDriver";
            // Reached by any constant not listed above; a null argument never gets here, because
            // switching on a null enum throws NullPointerException first.
            default:
                throw new IllegalArgumentException("Type SGBD inconnu: " + sgbd);
        }
    }
}
