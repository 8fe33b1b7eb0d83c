/*
 * Checks DatabaseConnector.connect against an in-memory H2 database that succeeds and a PostgreSQL
 * port with nothing listening. It also checks that JdbcUrlBuilder fills the MariaDB URL template
 * from SQLOutil.
 */
package CalviDex;

import BelriLix.SGBDEnum;

import Output.SQLOutil;
import Output.SQLOutilDefaultValue;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DatabaseConnectorTest {

    @Test
    void connexionEnMemoirePuisServeurQuiNeRepondPas() throws Exception {
        DatabaseConfig h2 = new DatabaseConfig(SGBDEnum.H2, null, null, "essai", "sa", "", "", null, null, null);
        DatabaseConnectionResult ok = DatabaseConnector.connect(h2);
        assertEquals("ok", ok.getStatus());
        assertEquals("essai", ok.getDatabaseName());
        assertTrue(ok.getConnection().isValid(1));
        ok.getConnection().close();

        int portFerme;
        // Binding port 0 picks a free port, and closing the socket frees it, so normally nothing
        // answers there.
        try (ServerSocket s = new ServerSocket(0)) {
            portFerme = s.getLocalPort();
        }
        DatabaseConfig pg = new DatabaseConfig(SGBDEnum.POSTGRESQL, "127.0.0.1", "" + portFerme, "essai", "essai", "essai", null, null, null, null);
        DatabaseConnectionResult erreur = DatabaseConnector.connect(pg);
        assertEquals("erreur", erreur.getStatus());
        assertNull(erreur.getConnection());
        // A failed result carries the JDBC URL that was tried.
        assertTrue(erreur.getMessage().contains("jdbc:postgresql://127.0.0.1:" + portFerme));
    }

    @Test
    void modeleDUrlMariaDBRempli() {
        // This loads the stored values that the MariaDB template and the host and port are read
        // from.
        SQLOutilDefaultValue.reinitValueSQLServer();
        String url = SQLOutil.URLDIRECTEMARIADB.replace("cfg.host", SQLOutil.SERVERMARIADB)
                .replace("cfg.port", SQLOutil.PORTMARIADB).replace("cfg.databaseName", "essai");
        DatabaseConfig cfg = new DatabaseConfig(SGBDEnum.MARIADB, SQLOutil.SERVERMARIADB, SQLOutil.PORTMARIADB, "essai", null, null, null, null, null, null);
        assertEquals(JdbcUrlBuilder.build(cfg), url);
    }
}
