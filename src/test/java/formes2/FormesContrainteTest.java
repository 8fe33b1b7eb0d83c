/*
 * Fills and validates the two constraint dialogs through their Swing components: fields are found
 * by type in the component tree, text is set, buttons are clicked by label, then the isValider,
 * isCreate and isModifier flags and the produced objects are read. Tests cover creation, editing
 * an existing object in place, cancelling, and the INDEX and UNIQUE modes of
 * FormeAddTableContrainte.
 */
package formes2;

import BelriLix.CheckConstraint;
import BelriLix.Index;
import BelriLix.UniqueConstraint;

import ihm.Principale;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Les deux dialogues de contraintes, remplis et validés comme un utilisateur le fait. */
class FormesContrainteTest {

    /**
     * Created once for the class and passed as first argument to every dialog.
     */
    static final Principale FRM = new Principale();

    /**
     * Walks the tree depth first, adding each match before its own descendants, so get(0) is the
     * first matching component in layout order; a matching container is also searched.
     */
    static <T extends Component> List<T> trouver(Container c, Class<T> type) {
        List<T> liste = new ArrayList<>();
        for (Component comp : c.getComponents()) {
            if (type.isInstance(comp)) {
                liste.add(type.cast(comp));
            }
            if (comp instanceof Container) {
                liste.addAll(trouver((Container) comp, type));
            }
        }
        return liste;
    }

    static void cliquer(JDialog d, String texte) {
        // Only the content pane is searched, and get() throws NoSuchElementException when no
        // button has exactly this text, which fails the test.
        trouver(d.getContentPane(), AbstractButton.class).stream().filter(b -> texte.equals(b.getText())).findFirst().get().doClick();
    }

    @Test
    void contrainteCheckCreeePuisModifiee() {
        // A null constraint opens the dialog in creation mode; on validation name and expression
        // are trimmed and all three flags become true.
        FormeAddColonneContrainte creation = new FormeAddColonneContrainte(FRM, null, false, null);
        trouver(creation.getContentPane(), JTextField.class).get(0).setText(" chk_age ");
        trouver(creation.getContentPane(), JTextArea.class).get(0).setText("age > 0\n");
        cliquer(creation, "Valider");
        assertTrue(creation.isValider() && creation.isCreate() && creation.isModifier());
        assertEquals("chk_age", creation.getCheckConstraint().getName());
        assertEquals("age > 0", creation.getCheckConstraint().getExpression());

        CheckConstraint existante = creation.getCheckConstraint();
        FormeAddColonneContrainte edition = new FormeAddColonneContrainte(FRM, creation, false, existante);
        assertEquals("chk_age", trouver(edition.getContentPane(), JTextField.class).get(0).getText());
        trouver(edition.getContentPane(), JTextField.class).get(0).setText("CHK_AGE");
        cliquer(edition, "Valider");
        assertTrue(edition.isValider());
        // Changing only the letter case is written into the same object yet counts as neither
        // creation nor modification.
        assertFalse(edition.isCreate() || edition.isModifier());
        assertSame(existante, edition.getCheckConstraint());
        assertEquals("CHK_AGE", existante.getName());

        FormeAddColonneContrainte annulee = new FormeAddColonneContrainte(FRM, null, false, existante);
        trouver(annulee.getContentPane(), JTextArea.class).get(0).setText("age > 18");
        // Annuler leaves isValider false and the given object untouched, though its expression was
        // edited in the dialog.
        cliquer(annulee, "Annuler");
        assertFalse(annulee.isValider());
        assertEquals("age > 0", existante.getExpression());

        // une contrainte donnée sans nom ni expression
        FormeAddColonneContrainte sansNom = new FormeAddColonneContrainte(FRM, null, false, new CheckConstraint());
        trouver(sansNom.getContentPane(), JTextField.class).get(0).setText("chk_b");
        trouver(sansNom.getContentPane(), JTextArea.class).get(0).setText("b > 0");
        cliquer(sansNom, "Valider");
        // Filling a constraint handed over empty counts as a modification of that object.
        assertTrue(sansNom.isValider() && sansNom.isModifier());
        assertEquals("chk_b", sansNom.getCheckConstraint().getName());
    }

    @Test
    void indexCreeAvecLesAttributsEtLeTypeChoisis() {
        FormeAddTableContrainte forme = new FormeAddTableContrainte(FRM, null, false, "INDEX", null, null, List.of("id", "nom"));
        JComboBox<?> attributs = trouver(forme.getContentPane(), JComboBox.class).get(0);
        AbstractButton ajouter = trouver(forme.getContentPane(), AbstractButton.class).stream()
                .filter(b -> "Ajouter un attribut".equals(b.getToolTipText())).findFirst().get();
        ajouter.doClick();
        attributs.setSelectedIndex(1);
        ajouter.doClick();
        JTextArea colonnes = trouver(forme.getContentPane(), JTextArea.class).get(0);
        assertEquals("id,nom", colonnes.getText());
        // Spaces and the empty trailing item are dropped when the text is read, giving id, nom and
        // prenom.
        colonnes.append(", prenom ,");
        trouver(forme.getContentPane(), JTextField.class).get(0).setText("ix_client");
        cliquer(forme, "FullText");
        cliquer(forme, "Valider");

        assertTrue(forme.isValider() && forme.isCreate() && forme.isModifier());
        // In INDEX mode no unique constraint is produced, and only the chosen kind flag is set.
        assertNull(forme.getUniqueConstraint());
        Index idx = forme.getIndexe();
        assertEquals("ix_client", idx.getName());
        assertEquals(List.of("id", "nom", "prenom"), idx.getColumns());
        assertTrue(idx.isFullText());
        assertFalse(idx.isUnique() || idx.isSpatial());

        FormeAddTableContrainte edition = new FormeAddTableContrainte(FRM, null, false, "INDEX", idx, null, null);
        // Choosing Unique on an existing index updates it in place and clears FullText, so the
        // kind flags exclude each other.
        cliquer(edition, "Unique");
        cliquer(edition, "Valider");
        assertTrue(edition.isModifier());
        assertTrue(idx.isUnique());
        assertFalse(idx.isFullText());
    }

    @Test
    void contrainteUniqueModifieeOuNon() {
        UniqueConstraint uq = new UniqueConstraint("uq_email", new ArrayList<>(List.of("email", "site")));
        FormeAddTableContrainte inchangee = new FormeAddTableContrainte(FRM, null, false, "UNIQUE", null, uq, null);
        // UNIQUE mode shows the columns joined by commas; validating them unchanged sets neither
        // flag and produces no index.
        assertEquals("email,site", trouver(inchangee.getContentPane(), JTextArea.class).get(0).getText());
        cliquer(inchangee, "Valider");
        assertTrue(inchangee.isValider());
        assertFalse(inchangee.isModifier() || inchangee.isCreate());
        assertNull(inchangee.getIndexe());

        FormeAddTableContrainte modifiee = new FormeAddTableContrainte(FRM, null, false, "UNIQUE", null, uq, null);
        trouver(modifiee.getContentPane(), JTextArea.class).get(0).setText("email");
        cliquer(modifiee, "Valider");
        assertTrue(modifiee.isModifier());
        // The new column list is written into the same UniqueConstraint.
        assertEquals(List.of("email"), uq.getColumns());
    }
}
