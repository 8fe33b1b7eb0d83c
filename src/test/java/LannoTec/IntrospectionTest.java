/*
 * Builds the same two-table schema on each engine and runs the matching introspector. verifier
 * checks what every engine must report, and each test adds checks for its own engine. SQL Server
 * and DB2 are checked on H2 in the matching compatibility mode, after creer first runs a script
 * from the stubs folder.
 */
package LannoTec;

import BelriLix.SGBDEnum;

import CalviDex.DatabaseConfig;
import CalviDex.DatabaseConnector;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Chaque introspecteur sur deux tables liées : clé primaire, clé étrangère, index unique et
 * CHECK (... IN (...)).
 */
class IntrospectionTest {

    @TempDir
    Path dossier;

    static Connection creer(Connection c, String stub) throws Exception {
        try (Statement s = c.createStatement()) {
            if (stub != null) {
                // RUNSCRIPT is an H2 command, so a stub can only be passed with an H2 connection.
                // The path is resolved relative to the working directory.
                s.execute("RUNSCRIPT FROM '" + stub + "'");
            }
            s.execute("CREATE TABLE CLIENT (ID INTEGER NOT NULL PRIMARY KEY, EMAIL VARCHAR(80) NOT NULL)");
            // This single-column unique index should make EMAIL unique, while the two-column index
            // on COMMANDE must not make either of its columns unique.
            s.execute("CREATE UNIQUE INDEX UX_EMAIL ON CLIENT (EMAIL)");
            s.execute("CREATE TABLE COMMANDE (NUM INTEGER NOT NULL PRIMARY KEY, CLIENT_ID INTEGER, STAT INTEGER,"
                    + " STATUT VARCHAR(10) CHECK (STATUT IN ('A', 'B')), FOREIGN KEY (CLIENT_ID) REFERENCES CLIENT (ID))");
            s.execute("CREATE UNIQUE INDEX UX_CLIENT_STAT ON COMMANDE (CLIENT_ID, STAT)");
        }
        return c;
    }

    static Connection connecter(SGBDEnum sgbd, String base, String fichier) {
        // Only the SGBD, the database name and the file are given; every other setting is null.
        return DatabaseConnector.connect(new DatabaseConfig(sgbd, null, null, base, null, null, fichier, null, null, null)).getConnection();
    }

    /** Vérifie ce que tous les moteurs rendent ; rend la table COMMANDE. */
    static TableInfo verifier(List<TableInfo> tables) {
        assertEquals(2, tables.size());
        // Tables may come back in either order, so CLIENT is found by name and COMMANDE is the
        // other one.
        TableInfo client = tables.get(0).getName().equals("CLIENT") ? tables.get(0) : tables.get(1);
        TableInfo commande = tables.get(0) == client ? tables.get(1) : tables.get(0);
        assertEquals("COMMANDE", commande.getName());
        assertTrue(client.getColumnByName("ID").isIsPrimaryKey());
        assertFalse(client.getColumnByName("EMAIL").isIsPrimaryKey());
        assertTrue(client.getColumnByName("EMAIL").isIsUnique());
        assertFalse(client.getColumnByName("EMAIL").isIsNullable());
        assertEquals(4, commande.getColumns().size());
        // un index unique sur deux colonnes ne rend aucune des deux unique
        assertFalse(commande.getColumnByName("CLIENT_ID").isIsUnique() || commande.getColumnByName("STAT").isIsUnique());
        // le CHECK de STATUT ne donne ses valeurs à aucune autre colonne
        assertTrue(commande.getColumnByName("NUM").getEnumValues().isEmpty() && commande.getColumnByName("STAT").getEnumValues().isEmpty());
        assertTrue(commande.getColumnByName("CLIENT_ID").isIsForeignKey());
        assertTrue(commande.getColumnByName("CLIENT_ID").isIsNullable());
        assertFalse(commande.getColumnByName("STATUT").isIsUnique());
        assertEquals(1, commande.getForeignKeys().size());
        assertTrue(commande.toString().contains("CLIENT_ID -> CLIENT(ID)"));
        assertFalse(client.hasForeignKey());
        return commande;
    }

    @Test
    void sqlite() throws Exception {
        Connection c = creer(connecter(SGBDEnum.SQLITE, null, dossier.resolve("essai.db").toString()), null);
        TableInfo commande = verifier(new SQLiteIntrospector().introspectTables(c));
        assertTrue(commande.getColumnByName("STATUT").getEnumValues().isEmpty());
        // The SQLite file is created at the given path, which shows that the file setting was
        // used.
        assertTrue(Files.exists(dossier.resolve("essai.db")));
        c.close();
    }

    @Test
    void h2() throws Exception {
        Connection c = creer(connecter(SGBDEnum.H2, "intro_h2", ""), null);
        TableInfo commande = verifier(new H2Introspector().introspectTables(c));
        assertEquals("INTEGER", commande.getColumnByName("NUM").getDataType());
        c.close();
    }

    @Test
    void derby() throws Exception {
        Connection c = creer(connecter(SGBDEnum.DERBY, "intro_derby", ""), null);
        TableInfo commande = verifier(new DerbyIntrospector().introspectTables(c));
        // Derby reports STATUT's size of 10 from VARCHAR(10) and takes A and B from its CHECK.
        assertEquals(10, commande.getColumnByName("STATUT").getSize());
        assertEquals(List.of("A", "B"), commande.getColumnByName("STATUT").getEnumValues());
    }

    @Test
    void sqlServerSurH2() throws Exception {
        // H2 in MSSQLServer mode stands in for SQL Server. The named in-memory database lasts
        // while this connection is open.
        Connection c = creer(DriverManager.getConnection("jdbc:h2:mem:intro_mssql;MODE=MSSQLServer"), "stubs/sqlserver-catalog.sql");
        TableInfo commande = verifier(new SQLServerIntrospector().introspectTables(c));
        assertEquals(List.of("A", "B"), commande.getColumnByName("STATUT").getEnumValues());
        c.close();
    }

    @Test
    void db2SurH2() throws Exception {
        Connection c = creer(DriverManager.getConnection("jdbc:h2:mem:intro_db2;MODE=DB2"), "stubs/db2-catalog.sql");
        // une table de même nom dans un autre schéma, avec son propre CHECK
        c.createStatement().execute("CREATE SCHEMA AUTRE");
        // A table with the same name in another schema must not leak into the result: verifier
        // still expects two tables, and STATUT keeps only A and B.
        c.createStatement().execute("CREATE TABLE AUTRE.COMMANDE (STATUT VARCHAR(10) CHECK (STATUT IN ('X')))");
        TableInfo commande = verifier(new DB2Introspector().introspectTables(c));
        assertEquals(List.of("A", "B"), commande.getColumnByName("STATUT").getEnumValues());
        c.close();
    }
}
