/*
 * Drives the main window Principale through its DBMS combo box, its field map and its menu items,
 * reading results from the console text. Tests cover default fields per DBMS, a missing required
 * field, connecting to an SQLite file built with JDBC and reverse engineering it, a DBMS without
 * reverse engineering, a failed server connection, and reading a SQL script and an AI reply from
 * the editor.
 */
package ihm;

import BelriLix.SGBDEnum;

import CalviDex.DatabaseConfig.ConfigField;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** La fenêtre principale conduite par ses menus, comme un utilisateur le fait. */
class PrincipaleTest {

    /**
     * JUnit creates this directory for each test and deletes it afterwards; it holds the SQLite
     * and HSQLDB files.
     */
    @TempDir
    Path dossier;

    /**
     * JUnit 5 makes a new test instance per method by default, so each test starts with a fresh
     * window and an empty console.
     */
    final Principale frm = new Principale();

    /**
     * Searches only the items directly under each top menu and clicks the first with exactly this
     * text; the null check covers separators, for which getItem returns null.
     */
    void menu(String texte) {
        for (int i = 0; i < frm.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = frm.getJMenuBar().getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++) {
                JMenuItem item = menu.getItem(j);
                if (item != null && texte.equals(item.getText())) {
                    item.doClick();
                    return;
                }
            }
        }
        fail("menu absent : " + texte);
    }

    String console() {
        // Console text accumulates across actions, so tests check with contains and print it as
        // the failure message.
        return frm.getConsole().getRapport().getText();
    }

    @Test
    void leSGBDChoisiRemplitEtActiveLesChamps() {
        // Selecting a DBMS fills host, port and user defaults and enables only the fields it uses.
        frm.jCBSgbd.setSelectedItem(SGBDEnum.POSTGRESQL);
        assertEquals("localhost", frm.champs.get(ConfigField.HOST).getText());
        assertEquals("5432", frm.champs.get(ConfigField.PORT).getText());
        assertEquals("postgres", frm.champs.get(ConfigField.USER).getText());
        assertTrue(frm.champs.get(ConfigField.SCHEMA).isEnabled());
        assertFalse(frm.champs.get(ConfigField.FILE_PATH).isEnabled());

        frm.jCBSgbd.setSelectedItem(SGBDEnum.FIREBIRD);
        assertEquals("SYSDBA", frm.champs.get(ConfigField.USER).getText());
        assertTrue(frm.champs.get(ConfigField.FILE_PATH).isEnabled());
        assertFalse(frm.champs.get(ConfigField.DATABASE_NAME).isEnabled());

        frm.jCBSgbd.setSelectedItem(SGBDEnum.SQLITE);
        assertFalse(frm.champs.get(ConfigField.USER).isEnabled());
        // With SQLite and an empty FILE_PATH, connecter reports the missing field and never
        // creates connexion.
        frm.connecter();
        assertTrue(console().contains("Le champ FILE_PATH est obligatoire pour SQLITE"), console());
        assertNull(frm.connexion);
    }

    @Test
    void connexionSQLitePuisRetroConception() throws Exception {
        String fichier = dossier.resolve("essai.db").toString();
        // The database is built directly through JDBC and closed before the window opens it.
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + fichier); Statement s = c.createStatement()) {
            s.execute("CREATE TABLE CLIENT (ID INTEGER PRIMARY KEY AUTOINCREMENT, NOM TEXT)");
            s.execute("CREATE TABLE COMMANDE (NUM INTEGER PRIMARY KEY, CLIENT_ID INTEGER REFERENCES CLIENT (ID))");
        }
        menu("Rétro-conception");
        assertTrue(console().contains("Aucune connexion"), console());

        frm.jCBSgbd.setSelectedItem(SGBDEnum.SQLITE);
        frm.champs.get(ConfigField.FILE_PATH).setText(fichier);
        frm.connecter();
        assertTrue(console().contains("ok : Connexion réussie"), console());
        // Clearing the console keeps earlier messages out of the reverse engineering checks.
        menu("Effacer la console");
        assertEquals("", console());

        menu("Rétro-conception");
        assertTrue(console().contains("Table = CLIENT"), console());
        assertTrue(console().contains(" - ID (INTEGER)"), console());
        assertTrue(console().contains("AUTO_INCREMENT=true"), console());
        assertTrue(console().contains("Table = COMMANDE"), console());
        assertTrue(console().contains(" - CLIENT_ID -> CLIENT(ID)"), console());
        // The connection the window opened is closed before the temporary directory is removed.
        frm.connexion.getConnection().close();
    }

    @Test
    void serveurAbsentEtSGBDSansRetroConception() {
        frm.jCBSgbd.setSelectedItem(SGBDEnum.HSQLDB);
        frm.champs.get(ConfigField.FILE_PATH).setText(dossier.resolve("hsql").toString());
        frm.connecter();
        // The HSQLDB connection result is not checked, only the refusal of reverse engineering for
        // that DBMS.
        menu("Rétro-conception");
        assertTrue(console().contains("Pas de rétro-conception pour HSQLDB"), console());

        frm.jCBSgbd.setSelectedItem(SGBDEnum.MYSQL);
        frm.champs.get(ConfigField.HOST).setText("127.0.0.1");
        // Port 1 on the loopback address is expected to have no server: unlike the SQLite case,
        // connexion exists but holds a null connection after the error.
        frm.champs.get(ConfigField.PORT).setText("1");
        frm.champs.get(ConfigField.DATABASE_NAME).setText("essai");
        frm.champs.get(ConfigField.PASSWORD).setText("x");
        frm.connecter();
        assertTrue(console().contains("erreur : "), console());
        assertNull(frm.connexion.getConnection());
    }

    @Test
    void analyseDuScriptEtReponseIA() {
        frm.editeur.setText("CREATE TABLE client (id INT PRIMARY KEY, nom VARCHAR(20));");
        menu("Analyser le script SQL");
        assertTrue(console().contains("Table: client"), console());
        assertTrue(console().contains("  - id INT  [PK]"), console());

        frm.editeur.setText("{\"script\": \"CREATE DATABASE boutique; CREATE TABLE t (a INT);\", \"commentaire\": \"Une table\","
                + " \"relations\": [{\"tableAvecForeignKey\": \"A\", \"relation\": \"avoir\", \"tabledelaForeignKey\": \"B\"}]}");
        menu("Lire la réponse IA");
        assertEquals("CREATE DATABASE boutique; CREATE TABLE t (a INT);", frm.editeur.getText());
        // The editor text is replaced by the script, and the console shows the comment, the
        // database name and relations keyed by the joined table names.
        assertTrue(console().contains("Une table\nBase : boutique\nRelations : {AB=[avoir]}"), console());
    }
}
