package AlsaTix;

import Outil.Parametres;

import formes.FormeConstruction;

import ihm.Principale;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

public class ThreadSQLScriptExecutor extends SwingWorker {

    private Principale frm;
    private String script;
    private Connection myConnection;

    public ThreadSQLScriptExecutor(Principale frm, String script, Connection myConnect) {
        this.frm = frm;
        this.script = script;
        this.myConnection = myConnect;
    }

    /**
     * Splits at every ';', including one inside a string literal or a procedure body.
     */
    public ExecutionResult executeScript(Connection connection, String sqlScript, FormeConstruction frmCons) {
        String[] blocks = sqlScript.split("(?i);\\s*"); // séparé par `;`, ignorer espaces/casse

        int step = 0;
        // This fallback stays only when split returns no element, for example on a script made
        // only of ';'.
        int nbBlock = 100;
        if (blocks != null && blocks.length > 0) {
            nbBlock = blocks.length;
        }

        try (Statement stmt = connection.createStatement()) {
            for (String block : blocks) {
                String trimmed = block.trim();
                if (!trimmed.isEmpty()) {
                    // step rises before use, so 4 non-empty blocks give 25, 50, 75, 100. Blank
                    // blocks count in nbBlock but not in step.
                    step++;
                    frmCons.getjProgBar().setValue((int) Math.ceil(100.0d * step / nbBlock));
                    stmt.execute(trimmed); // Exécution directe
                }
            }
            try {
                // Commit and close run only after every statement has succeeded. In auto-commit
                // mode each statement is already committed, so there is nothing to commit. A
                // commit error is returned as a failure below. The connection is closed
                // afterwards either way, so it cannot be reused; close errors are dropped.
                if (!connection.getAutoCommit()) {
                    connection.commit();
                }
            } finally {
                try {
                    if (stmt != null) {
                        stmt.close();
                    }

                    if (connection != null) {
                        connection.close();
                    }
                } catch (SQLException ex) {
                }
            }
        } catch (SQLException e) {
            // Returned at the first failing statement, or when the commit fails. After a failing
            // statement, later blocks are not run; outside auto-commit the earlier ones are rolled
            // back. The connection stays open, so the caller can run a corrected script on it.
            try {
                if (!connection.isClosed() && !connection.getAutoCommit()) {
                    connection.rollback();
                }
            } catch (SQLException ex) {
            }
            return new ExecutionResult(false, "❌ Erreur SQL : " + e.getMessage());
        }

        return new ExecutionResult(true, "Script exécuté avec succès.");
    }

    @Override
    protected Object doInBackground() throws Exception {
        final FormeConstruction frmCons = new FormeConstruction(frm, true);
        frmCons.getjLabNom().setText("Préparation du script ...");
        // Non-modal, so setVisible does not block this worker.
        frmCons.setModal(false);
        frmCons.getjProgBar().setValue(1);
        frmCons.setVisible(true);
        try {
            Thread.sleep(1500);
        } catch (InterruptedException ex) {
        }
        frmCons.getjLabNom().setText("Execution du script ...");
        // Both checks return before any statement runs. The return value is 1 on every path.
        if (!Principale.isActiverJMerise()) {
            frmCons.dispose();
            JOptionPane.showMessageDialog(frm, "Il faut activer cette JMerise pour pouvoir exécuter le script", "Messages", JOptionPane.INFORMATION_MESSAGE);
            return 1;
        }
        if (Parametres.versionEtudiante && Parametres.versionEtudianteFree) {
            frmCons.dispose();
            JOptionPane.showMessageDialog(frm, "Il faut activer cette JMerise pour pouvoir exécuter le script", "Messages", JOptionPane.INFORMATION_MESSAGE);
            return 1;
        }
        ExecutionResult result = executeScript(myConnection, script, frmCons);
        frmCons.dispose();
        if (result.success) {
            JOptionPane.showMessageDialog(frm, result.getMessage(), "Messages", JOptionPane.INFORMATION_MESSAGE);
        } else {
            // On failure the full SQL message goes to the console, and the dialog only points
            // there.
            frm.getConsole().setText(result.getMessage());
            JOptionPane.showMessageDialog(frm, "Erreur SQL : voir console", "Messages", JOptionPane.ERROR_MESSAGE);
        }
        return 1;
    }
}
