package CalviDex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Permet de se connecter à une base de données à partir d'une instance de DatabaseConfig.
 * Toutes les exceptions SQL sont attrapées pour éviter que l'application plante.
 */
public class DatabaseConnector {

    /**
     * SQL and driver-loading failures come back as status "erreur" with a null connection. The
     * IllegalArgumentException from JdbcUrlBuilder.build is not caught.
     */
    public static DatabaseConnectionResult connect(DatabaseConfig config) {
        String url = JdbcUrlBuilder.build(config);
        String driverClass = "";
        // Charger dynamiquement le driver JDBC si besoin
        try {
            // Kept so the SQL error message can name the driver class.
            driverClass = JdbcDriverRegistry.getDriverClass(config.type);
            Class.forName(JdbcDriverRegistry.getDriverClass(config.type));
        } catch (ClassNotFoundException e) {
            return new DatabaseConnectionResult(null, "erreur", "Driver introuvable : " + e.getMessage(), config.type);
        }

        try {
            Connection conn = DriverManager.getConnection(url, config.user, config.password);
            // The name shown is the trimmed databaseName. If that is null or blank, the file path
            // is used, which covers file-based engines.
            String dbName = (config.getDatabaseName() == null || config.getDatabaseName().trim().length() == 0)
                    ? config.getFilePath()
                    : config.getDatabaseName().trim();
            DatabaseConnectionResult res = new DatabaseConnectionResult(conn, "ok", "Connexion réussie", config.type);
            res.setDatabaseName(dbName);
            return res;
        } catch (SQLException e) {
            // The message adds the error code, SQLState, driver class, full URL and type.
            return new DatabaseConnectionResult(null, "erreur", e.getMessage() + "(" + e.getErrorCode() + "," + e.getSQLState() + ")  >>> " + driverClass + "  >>" + url + "  >>>" + config.type, config.type);
        }
    }
}
