package CalviDex;

import BelriLix.SGBDEnum;

import java.sql.Connection;

/**
 * Permet de retourner le résultat d'une connexion :
 * - la connexion si réussie
 * - le status (ok, erreur)
 * - un message d'erreur éventuel
 *
 * On stocke aussi le type de SGBD et le nom de la base de données.
 */
public class DatabaseConnectionResult {
    /**
     * In results built by DatabaseConnector, this is null whenever status is "erreur".
     */
    private Connection connection;
    private String status; // "ok" ou "erreur"
    private String message;
    private SGBDEnum typeSGBD;
    private String databaseName;

    public DatabaseConnectionResult(Connection connection, String status, String message, SGBDEnum typeSGBD) {
        this.connection = connection;
        this.status = status;
        this.message = message;
        // Starts as an empty string, not null. DatabaseConnector sets it only after a successful
        // connection.
        this.databaseName = "";
        this.typeSGBD = typeSGBD;
    }

    public Connection getConnection() {
        return connection;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public SGBDEnum getTypeSGBD() {
        return typeSGBD;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }
}
