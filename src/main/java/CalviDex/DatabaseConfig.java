/*
 * Holds the settings for one database connection as public, mutable fields, with getters and
 * setters around them. The static getRequirement table says, for each SGBD type, which of these
 * fields a form must fill, may fill or can skip. JdbcUrlBuilder.build and
 * DatabaseConnector.connect read the fields directly, so a value set here goes into the JDBC URL
 * and the login exactly as stored.
 */
package CalviDex;

import BelriLix.SGBDEnum;

/**
 * Contient les paramètres de connexion à la base de données.
 */
public class DatabaseConfig {

    /**
     * One constant per String setting. This is the key that getRequirement takes; the SGBD type
     * itself has no constant.
     */
    public enum ConfigField {
        HOST,
        PORT,
        DATABASE_NAME,
        USER,
        PASSWORD,
        FILE_PATH,
        SID,
        SERVICE_NAME,
        SCHEMA
    }

    /**
     * OBLIGATOIRE means required, OPTIONNEL may be left empty, and IGNORE means the SGBD does not
     * use the field.
     */
    public enum FieldRequirement {
        OBLIGATOIRE, OPTIONNEL, IGNORE
    }

    /**
     * Every field starts as null until it is set. Because the fields are public, a caller can
     * bypass the setters, and nothing is validated or trimmed.
     */
    public SGBDEnum type;
    public String host;
    public String port;
    public String databaseName;
    public String user;
    public String password;
    /**
     * Per getRequirement, SQLITE, H2, HSQLDB, DERBY and FIREBIRD require this field.
     */
    public String filePath; // pour les bases embarquées comme h2, derby
    public String sid;      // oracle
    public String serviceName; // oracle
    public String schema;

    /**
     * All fields stay null. If type is still null when it is used, the switches in getRequirement
     * or JdbcUrlBuilder.build throw NullPointerException.
     */
    public DatabaseConfig() {
    }

    /**
     * Arguments are stored in this order without any checks. Swapping two String arguments
     * compiles silently.
     */
    public DatabaseConfig(SGBDEnum type, String host, String port, String databaseName,
                          String user, String password, String filePath,
                          String sid, String serviceName, String schema) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.databaseName = databaseName;
        this.user = user;
        this.password = password;
        this.filePath = filePath;
        this.sid = sid;
        this.serviceName = serviceName;
        this.schema = schema;
    }

    // Getters
    public SGBDEnum getType() {
        return type;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSid() {
        return sid;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getSchema() {
        return schema;
    }

    // Setters
    public void setType(SGBDEnum type) {
        this.type = type;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * A pure lookup that uses no instance state. For example, (ORACLE, SID) gives OPTIONNEL,
     * (MYSQL, HOST) gives OBLIGATOIRE and (SQLITE, HOST) gives IGNORE. A null sgbd or field throws
     * NullPointerException.
     */
    public static FieldRequirement getRequirement(SGBDEnum sgbd, ConfigField field) {
        switch (sgbd) {
            case MYSQL:
            case MARIADB:
            case POSTGRESQL:
            case SQLSERVER:
            case DB2:
                // Bases de type serveur classique
                switch (field) {
                    case HOST:
                    case PORT:
                    case DATABASE_NAME:
                    case USER:
                    case PASSWORD:
                        return FieldRequirement.OBLIGATOIRE;
                    case FILE_PATH:
                    case SID:
                    case SERVICE_NAME:
                        return FieldRequirement.IGNORE;
                    case SCHEMA:
                        return FieldRequirement.OPTIONNEL;
                    // Every ConfigField constant is already listed above, so this branch is
                    // reached only for a constant not in that list.
                    default:
                        return FieldRequirement.IGNORE;
                }

            case ORACLE:
                switch (field) {
                    case HOST:
                    case PORT:
                    case USER:
                    case PASSWORD:
                        return FieldRequirement.OBLIGATOIRE;
                    // All three are optional because JdbcUrlBuilder uses serviceName when it is
                    // non-empty and falls back to sid otherwise; it never reads databaseName for
                    // Oracle.
                    case DATABASE_NAME:
                    case SID:
                    case SERVICE_NAME:
                        return FieldRequirement.OPTIONNEL;
                    case FILE_PATH:
                        return FieldRequirement.IGNORE;
                    case SCHEMA:
                        return FieldRequirement.OPTIONNEL;
                    default:
                        return FieldRequirement.IGNORE;
                }

            // Only the file path matters. Any user or password that is set is still passed to the
            // driver by DatabaseConnector.connect.
            case SQLITE:
                switch (field) {
                    case FILE_PATH:
                        return FieldRequirement.OBLIGATOIRE;
                    default:
                        return FieldRequirement.IGNORE;
                }

            // JdbcUrlBuilder.build uses an in-memory URL named after databaseName when filePath is
            // null or empty.
            case H2:
            case HSQLDB:
            case DERBY:
                switch (field) {
                    case FILE_PATH:
                        return FieldRequirement.OBLIGATOIRE;
                    case DATABASE_NAME:
                    case SCHEMA:
                        return FieldRequirement.OPTIONNEL;
                    case USER:
                    case PASSWORD:
                        return FieldRequirement.OPTIONNEL;
                    default:
                        return FieldRequirement.IGNORE;
                }

            // The file path is required in both URL forms. A non-empty host switches
            // JdbcUrlBuilder.build from the embedded URL to the server URL.
            case FIREBIRD:
                switch (field) {
                    case FILE_PATH:
                        return FieldRequirement.OBLIGATOIRE;
                    case HOST:
                    case PORT:
                    case USER:
                    case PASSWORD:
                        return FieldRequirement.OPTIONNEL;
                    default:
                        return FieldRequirement.IGNORE;
                }

            // Any SGBDEnum value not listed above gets IGNORE for every field.
            default:
                return FieldRequirement.IGNORE;
        }
    }
}
