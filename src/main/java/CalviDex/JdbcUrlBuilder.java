/*
 * Turns a DatabaseConfig into a JDBC URL by switching on its type and joining its fields into a
 * string; DatabaseConnector.connect passes the result to DriverManager together with the user and
 * password. Fields go into the URL as they are, so a null one appears as the text "null".
 */
package CalviDex;

/**
 * Construit l'URL JDBC selon le type de base de données et ses paramètres de connexion.
 */
public class JdbcUrlBuilder {

    public static String build(DatabaseConfig cfg) {
        switch (cfg.type) {
            case MYSQL:
                return "jdbc:mysql://" + cfg.host + ":" + cfg.port + "/" + cfg.databaseName;

            case MARIADB:
                return "jdbc:mariadb://" + cfg.host + ":" + cfg.port + "/" + cfg.databaseName;

            case POSTGRESQL:
                return "jdbc:postgresql://" + cfg.host + ":" + cfg.port + "/" + cfg.databaseName;

            case SQLITE:
                return "jdbc:sqlite:" + cfg.filePath;

            case H2:
                // A null or empty filePath means an in-memory database.
                if (cfg.filePath != null && !cfg.filePath.isEmpty()) {
                    return "jdbc:h2:" + cfg.filePath + ";TRACE_LEVEL_FILE=0";
                } else {
                    return "jdbc:h2:mem:" + cfg.databaseName;
                }

            case DERBY:
                if (cfg.filePath != null && !cfg.filePath.isEmpty()) {
                    // For example, C:\data\db becomes C:/data/db. create=true lets Derby create
                    // the database if it does not exist.
                    String fp = cfg.filePath.replace("\\", "/"); // avoid Windows problems
                    return "jdbc:derby:" + fp + ";create=true";
                } else {
                    return "jdbc:derby:memory:" + cfg.databaseName + ";create=true";
                }
            case HSQLDB:
                if (cfg.filePath != null && !cfg.filePath.isEmpty()) {
                    return "jdbc:hsqldb:file:" + cfg.filePath;
                } else {
                    return "jdbc:hsqldb:mem:" + cfg.databaseName;
                }

            // filePath is read in both branches, so a null filePath throws NullPointerException.
            case FIREBIRD: {
                // FORMAT SERVER = jdbc:firebirdsql://host:port/path/or/db
                // FORMAT EMBEDDED = jdbc:firebirdsql:embedded:/path/db.fdb
                if (cfg.host != null && !cfg.host.isEmpty()) {
                    // Mode serveur classique
                    String fp = cfg.filePath.replace("\\", "/");
                    return "jdbc:firebirdsql://" + cfg.host + ":" + cfg.port + "/" + fp;
                } else {
                    // Mode embarqué (type "file")
                    String fp = cfg.filePath.replace("\\", "/");
                    return "jdbc:firebirdsql:embedded:" + fp;
                }
            }
            case SQLSERVER:
                // SQL Server takes the database name as a ;databaseName= property rather than a
                // URL path.
                return "jdbc:sqlserver://" + cfg.host + ":" + cfg.port + ";databaseName=" + cfg.databaseName;

            case ORACLE:
                // The service name uses the "@//host:port/service" form, while the SID fallback
                // uses "@host:port:sid".
                if (cfg.serviceName != null && !cfg.serviceName.isEmpty()) {
                    return "jdbc:oracle:thin:@//" + cfg.host + ":" + cfg.port + "/" + cfg.serviceName;
                } else {
                    // repli sur le SID
                    return "jdbc:oracle:thin:@" + cfg.host + ":" + cfg.port + ":" + cfg.sid;
                }

            case DB2:
                return "jdbc:db2://" + cfg.host + ":" + cfg.port + "/" + cfg.databaseName;

            default:
                // Any type without a case here throws, and DatabaseConnector.connect does not
                // catch this exception.
                throw new IllegalArgumentException("Type SGBD inconnu: " + cfg.type);
        }
    }
}
