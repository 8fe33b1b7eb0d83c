/*
 * Calls executeScript directly on in-memory H2, SQLite and Derby databases, with a
 * FormeConstruction that is never shown. The tests check the progress values, the result message,
 * what reaches the database, and whether the connection stays open after an error.
 */
package AlsaTix;

import formes.FormeConstruction;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ThreadSQLScriptExecutorTest {

    /**
     * With DB_CLOSE_DELAY=-1 the named in-memory H2 database outlives its connections. This lets a
     * second connection read table t, and both tests share that database through different table
     * names.
     */
    static final String URL = "jdbc:h2:mem:execution;DB_CLOSE_DELAY=-1";

    @Test
    void lesInstructionsSExecutentEtLaProgressionFinitA100() throws Exception {
        FormeConstruction forme = new FormeConstruction(null, false);
        List<Integer> progression = new ArrayList<>();
        // Each change to the bar's value is recorded. Four statements giving 25, 50, 75 and 100
        // means one update per statement, at 100 times the number done divided by 4.
        forme.getjProgBar().addChangeListener(e -> progression.add(forme.getjProgBar().getValue()));
        String script = "CREATE TABLE t (a INT);\nINSERT INTO t VALUES (1);\nINSERT INTO t VALUES (2);\nUPDATE t SET a = a + 1;\n";

        // The constructor gets a null frame and a null connection. Only the connection passed to
        // executeScript is used here.
        ExecutionResult res = new ThreadSQLScriptExecutor(null, script, null).executeScript(DriverManager.getConnection(URL), script, forme);

        assertTrue(res.success);
        assertEquals("Script exécuté avec succès.", res.getMessage());
        assertEquals(List.of(25, 50, 75, 100), progression);
        try (Connection c = DriverManager.getConnection(URL); ResultSet rs = c.createStatement().executeQuery("SELECT SUM(a) FROM t")) {
            rs.next();
            // The inserts give 1 and 2, and the update adds 1 to each, so the sum is 2 + 3 = 5.
            assertEquals(5, rs.getInt(1));
        }
    }

    @Test
    void uneInstructionEnErreurArreteLeScript() throws Exception {
        Connection c = DriverManager.getConnection(URL);
        String script = "CREATE TABLE u (a INT); INSERT INTO absente VALUES (1); CREATE TABLE v (a INT)";

        ExecutionResult res = new ThreadSQLScriptExecutor(null, script, c).executeScript(c, script, new FormeConstruction(null, false));

        assertFalse(res.success);
        assertTrue(res.getMessage().startsWith("❌ Erreur SQL : "), res.getMessage());
        // H2 upper-cases unquoted names, which is why the message mentions ABSENTE and the
        // metadata lookup uses V.
        assertTrue(res.getMessage().contains("ABSENTE"), res.getMessage());
        // After a failing statement the connection stays open, and the statements after it do not
        // run, so table v does not exist.
        assertFalse(c.isClosed());
        assertFalse(c.getMetaData().getTables(null, null, "V", null).next());
    }

    @Test
    void unCommitQuiEchoueEstUneErreur() throws Exception {
        // en auto-commit (SQLite refuse alors commit()), chaque instruction est déjà validée
        Connection auto = DriverManager.getConnection("jdbc:sqlite::memory:");
        String creation = "CREATE TABLE d (a INT)";
        // Success here shows that running in auto-commit mode is not reported as an error.
        assertTrue(new ThreadSQLScriptExecutor(null, creation, auto).executeScript(auto, creation, new FormeConstruction(null, false)).success);

        // hors auto-commit, la clé différée refuse le doublon au commit
        Connection c = DriverManager.getConnection("jdbc:derby:memory:execution;create=true");
        c.setAutoCommit(false);
        // A deferred key lets both duplicate inserts pass and refuses them only at commit. A
        // failure at that point makes the result unsuccessful and leaves the connection closed,
        // unlike a failing statement.
        String script = "CREATE TABLE d (a INT CONSTRAINT d_pk PRIMARY KEY INITIALLY DEFERRED); INSERT INTO d VALUES (1); INSERT INTO d VALUES (1)";
        ExecutionResult res = new ThreadSQLScriptExecutor(null, script, c).executeScript(c, script, new FormeConstruction(null, false));
        assertFalse(res.success, res.getMessage());
        assertTrue(c.isClosed());
    }
}
