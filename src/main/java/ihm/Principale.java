/*
 * Builds the main window, with the editor in the centre and the console at the bottom, and wires
 * each menu item to an action on the editor text, the console or the stored connection. The
 * connection form is built once: a SGBD combo box plus one text field per ConfigField, kept in
 * champs. Choosing a SGBD refills the fields through remplirConnexion, and confirming the dialog
 * calls connecter, which replaces connexion with the new result. Script execution and reverse
 * engineering first pass through isConnecte, so until a connection has succeeded they only print a
 * hint.
 */
package ihm;

import AlsaTix.ThreadSQLScriptExecutor;

import BelriLix.SGBDEnum;

import BraleNo.MyXMLTextPane;

import CalviDex.DatabaseConfig;
import CalviDex.DatabaseConfig.ConfigField;
import CalviDex.DatabaseConfig.FieldRequirement;
import CalviDex.DatabaseConnectionResult;
import CalviDex.DatabaseConnector;

import LannoTec.DB2Introspector;
import LannoTec.DatabaseIntrospector;
import LannoTec.DerbyIntrospector;
import LannoTec.FirebirdIntrospector;
import LannoTec.H2Introspector;
import LannoTec.SQLServerIntrospector;
import LannoTec.SQLiteIntrospector;
import LannoTec.TableInfo;

import Output.SQLOutil;
import Output.SQLOutilDefaultValue;

import RennoFen.JsonParserTool;
import RennoFen.ReponseIA;

import SQLParser2.SQLParser_2;
import SQLParser2.SQLTable;

import WelsaTor.ConsolePane;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Fenêtre principale : l'éditeur de script au centre, la console en bas, et les menus qui lancent
 * la connexion, la rétro-conception, l'exécution et l'analyse des scripts.
 */
public class Principale extends JFrame {

    /**
     * Activation du programme. Rien ne la donne : l'exécution des scripts reste bloquée.
     */
    private static boolean activation;

    MyXMLTextPane editeur;
    ConsolePane console;
    JComboBox<SGBDEnum> jCBSgbd;
    /**
     * This map gets one entry per ConfigField while the window is built. remplirConnexion and
     * connecter look up every field in it, so an entry missing here would cause a
     * NullPointerException.
     */
    final Map<ConfigField, JTextField> champs = new EnumMap<>(ConfigField.class);
    JPanel jPanelConnexion;
    /**
     * This is null until the first connection attempt. Each attempt replaces it, even a failed
     * one, whose connection is null.
     */
    DatabaseConnectionResult connexion;

    public Principale() {
        // This runs before initComponents, whose call to remplirConnexion reads the connection
        // values stored in SQLOutil.
        SQLOutilDefaultValue.reinitValueSQLServer();
        initComponents();
    }

    public static boolean isActiverJMerise() {
        return activation;
    }

    public ConsolePane getConsole() {
        return console;
    }

    private void initComponents() {
        setTitle("Conception de bases de données");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        editeur = new MyXMLTextPane();
        console = new ConsolePane();
        getContentPane().add(new JScrollPane(editeur), BorderLayout.CENTER);
        getContentPane().add(console, BorderLayout.SOUTH);

        // Formulaire de connexion : le SGBD puis un champ par paramètre de DatabaseConfig
        String[] libelles = {"Serveur", "Port", "Base de données", "Utilisateur", "Mot de passe", "Fichier", "SID", "Nom de service", "Schéma"};
        // A row count of 0 with two columns lets the grid grow one row for each label and field
        // pair that is added.
        jPanelConnexion = new JPanel(new GridLayout(0, 2, 6, 4));
        jCBSgbd = new JComboBox<>(SGBDEnum.values());
        // The listener is added after the combo box is filled, so building the box triggers no
        // refill. The first fill happens explicitly further down.
        jCBSgbd.addActionListener(evt -> remplirConnexion());
        jPanelConnexion.add(new JLabel("SGBD"));
        jPanelConnexion.add(jCBSgbd);
        // Labels are taken from libelles by ordinal, so the array must give one label per
        // ConfigField in declaration order. A tenth constant would throw
        // ArrayIndexOutOfBoundsException here.
        for (ConfigField f : ConfigField.values()) {
            // The password field masks its input, but getText still returns its content to
            // connecter.
            JTextField champ = (f == ConfigField.PASSWORD) ? new JPasswordField(20) : new JTextField(20);
            champs.put(f, champ);
            jPanelConnexion.add(new JLabel(libelles[f.ordinal()]));
            jPanelConnexion.add(champ);
        }
        // This must run after the loop, because it reads champs for every field. It fills the form
        // for the SGBD selected first.
        remplirConnexion();

        JMenu jMenuBase = new JMenu("Base de données");
        ajouterMenu(jMenuBase, "Connexion...", evt -> {
            // The same panel is shown each time, so typed values remain between openings. Only OK
            // leads to a connection attempt.
            if (JOptionPane.showConfirmDialog(this, jPanelConnexion, "Connexion", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
                connecter();
            }
        });
        ajouterMenu(jMenuBase, "Rétro-conception", evt -> retroConception());
        ajouterMenu(jMenuBase, "Exécuter le script", evt -> {
            if (isConnecte()) {
                // The editor text is read when the item is clicked, so later edits do not change
                // the script being run.
                new ThreadSQLScriptExecutor(this, editeur.getText(), connexion.getConnection()).execute();
            }
        });

        JMenu jMenuScript = new JMenu("Script");
        ajouterMenu(jMenuScript, "Analyser le script SQL", evt -> {
            // Parsing works on the editor text alone and needs no connection. Each table found is
            // printed through its toString.
            for (SQLTable table : SQLParser_2.parse(editeur.getText())) {
                console.addText(table.toString());
            }
        });
        ajouterMenu(jMenuScript, "Lire la réponse IA", evt -> lireReponseIA());

        JMenu jMenuEdition = new JMenu("Édition");
        ajouterMenu(jMenuEdition, "Rechercher...", evt -> {
            String texte = JOptionPane.showInputDialog(this, "Texte à rechercher :");
            if (texte != null) {
                // A null return means the input dialog was cancelled, so nothing is searched.
                editeur.highlightAndSelect(texte);
            }
        });
        ajouterMenu(jMenuEdition, "Rechercher une expression régulière...", evt -> {
            String regex = JOptionPane.showInputDialog(this, "Expression régulière :");
            if (regex != null) {
                editeur.highlightRegex(regex, false);
            }
        });
        JCheckBoxMenuItem jMenuDTD = new JCheckBoxMenuItem("Mode DTD");
        // Passing the checkbox state on each click switches the editor into DTD mode or back out
        // of it.
        jMenuDTD.addActionListener(evt -> editeur.setDTDMode(jMenuDTD.isSelected()));
        jMenuEdition.add(jMenuDTD);
        ajouterMenu(jMenuEdition, "Effacer la console", evt -> console.effacerText());

        JMenuBar jMenuBar = new JMenuBar();
        jMenuBar.add(jMenuBase);
        jMenuBar.add(jMenuScript);
        jMenuBar.add(jMenuEdition);
        setJMenuBar(jMenuBar);

        setSize(900, 650);
        setLocationRelativeTo(null);
    }

    /**
     * This creates one menu item, attaches the action to it and appends it to the menu.
     */
    private static void ajouterMenu(JMenu menu, String texte, ActionListener action) {
        JMenuItem item = new JMenuItem(texte);
        item.addActionListener(action);
        menu.add(item);
    }

    /**
     * Remplit les champs avec les valeurs mémorisées du SGBD choisi ; un champ IGNORE est grisé.
     */
    private void remplirConnexion() {
        // The stored values are indexed by ConfigField ordinal, the same order as libelles. A
        // disabled field keeps its text, but connecter will not send it.
        SGBDEnum sgbd = (SGBDEnum) jCBSgbd.getSelectedItem();
        String[] valeurs = SQLOutil.getValeursConnexion(sgbd);
        for (ConfigField f : ConfigField.values()) {
            champs.get(f).setText(valeurs[f.ordinal()]);
            champs.get(f).setEnabled(DatabaseConfig.getRequirement(sgbd, f) != FieldRequirement.IGNORE);
        }
    }

    /**
     * Refuse un champ OBLIGATOIRE vide ; sinon se connecte et garde le résultat. Un champ grisé
     * n'est pas transmis.
     */
    void connecter() {
        // Fields are checked in declaration order, and the first OBLIGATOIRE field left empty
        // stops the method, leaving connexion unchanged. Text is trimmed, so a field holding only
        // spaces counts as empty.
        SGBDEnum sgbd = (SGBDEnum) jCBSgbd.getSelectedItem();
        String[] v = new String[ConfigField.values().length];
        for (ConfigField f : ConfigField.values()) {
            FieldRequirement req = DatabaseConfig.getRequirement(sgbd, f);
            String texte = champs.get(f).getText().trim();
            if (req == FieldRequirement.OBLIGATOIRE && texte.isEmpty()) {
                console.addText("Le champ " + f + " est obligatoire pour " + sgbd);
                return;
            }
            // A field marked IGNORE is sent as null even if it still shows text. For example, a
            // greyed server field turns into a null host.
            v[f.ordinal()] = (req == FieldRequirement.IGNORE) ? null : texte;
        }
        // The values are passed by position. This call therefore depends on ConfigField's order
        // matching the order of the DatabaseConfig constructor's parameters after the SGBD.
        connexion = DatabaseConnector.connect(new DatabaseConfig(sgbd, v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8]));
        // The status and message are printed for both success and failure.
        console.addText(connexion.getStatus() + " : " + connexion.getMessage());
    }

    private boolean isConnecte() {
        // This catches both cases: no attempt made yet, and an attempt that produced no
        // connection.
        if (connexion == null || connexion.getConnection() == null) {
            console.addText("Aucune connexion : Base de données > Connexion...");
            return false;
        }
        return true;
    }

    private void retroConception() {
        if (!isConnecte()) {
            return;
        }
        DatabaseIntrospector introspecteur;
        // The introspector is chosen from the SGBD of the stored connection, not from the one now
        // selected in the combo box. Any other SGBD only prints a message.
        switch (connexion.getTypeSGBD()) {
            case SQLITE:
                introspecteur = new SQLiteIntrospector();
                break;
            case H2:
                introspecteur = new H2Introspector();
                break;
            case DERBY:
                introspecteur = new DerbyIntrospector();
                break;
            case FIREBIRD:
                introspecteur = new FirebirdIntrospector();
                break;
            case DB2:
                introspecteur = new DB2Introspector();
                break;
            case SQLSERVER:
                introspecteur = new SQLServerIntrospector();
                break;
            default:
                console.addText("Pas de rétro-conception pour " + connexion.getTypeSGBD());
                return;
        }
        try {
            // A SQLException is printed to the console instead of being thrown. Tables already
            // printed stay on screen.
            for (TableInfo table : introspecteur.introspectTables(connexion.getConnection())) {
                console.addText(table.toString());
            }
        } catch (SQLException ex) {
            console.addText(ex.getMessage());
        }
    }

    private void lireReponseIA() {
        // A null reply leaves the console and the editor untouched.
        ReponseIA reponse = JsonParserTool.parseReponseIA(this, editeur.getText());
        if (reponse != null) {
            console.addText(reponse.getCommentaire());
            // The database name is derived from the script before that script replaces the editor
            // text.
            console.addText("Base : " + ReponseIA.getDatabaseName(reponse.getScript()));
            console.addText("Relations : " + reponse.getNomCorrespondant());
            editeur.setText(reponse.getScript());
        }
    }

    public static void main(String[] args) {
        // The window is built and shown on the Swing event thread.
        SwingUtilities.invokeLater(() -> new Principale().setVisible(true));
    }
}
