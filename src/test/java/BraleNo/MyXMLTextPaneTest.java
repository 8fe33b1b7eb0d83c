/*
 * Tests the editor's plain and regular-expression search and its DTD-mode styling. Styling checks
 * first wait for the colouring timer, then read one character's attributes.
 */
package BraleNo;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MyXMLTextPaneTest {

    @Test
    void rechercheDeTexteEtDExpression() {
        MyXMLTextPane editeur = new MyXMLTextPane();
        editeur.setText("<a>Bonjour monde</a>\n<b>Bonsoir</b>");

        // Plain search ignores case. A search that finds nothing keeps the previous selection.
        editeur.highlightAndSelect("MONDE");
        assertEquals("monde", editeur.getSelectedText());
        editeur.highlightAndSelect("absent");
        assertEquals("monde", editeur.getSelectedText());

        // Here ^ matches at the start of the second line, and the selection covers the whole
        // match, not the group.
        editeur.highlightRegex("^<b>(\\w+)", false);
        assertEquals("<b>Bonsoir", editeur.getSelectedText());
        // With either flag value the search ignores case and selects the first match.
        editeur.highlightRegex("BON\\w+", false);
        assertEquals("Bonjour", editeur.getSelectedText());
        editeur.highlightRegex("BON\\w+", true);
        assertEquals("Bonjour", editeur.getSelectedText());
    }

    /** Attributs du caractère pos une fois la coloration (minuterie de 120 ms) passée. */
    static AttributeSet apresColoration(MyXMLTextPane editeur, int pos) throws Exception {
        // The wait exceeds the 120 ms timer. The empty invokeAndWait then lets Swing events queued
        // before it finish, including the restyling.
        Thread.sleep(400);
        SwingUtilities.invokeAndWait(() -> { });
        return ((StyledDocument) editeur.getDocument()).getCharacterElement(pos).getAttributes();
    }

    @Test
    void modeDTD() throws Exception {
        MyXMLTextPane editeur = new MyXMLTextPane();
        editeur.setText("<!NOTATION gif SYSTEM \"image/gif\">");
        // Position 3 falls inside NOTATION, which is bold only in DTD mode.
        assertFalse(StyleConstants.isBold(apresColoration(editeur, 3)));

        editeur.setDTDMode(true);
        assertTrue(StyleConstants.isBold(apresColoration(editeur, 3)));

        editeur.setDTDMode(false);
        assertFalse(StyleConstants.isBold(apresColoration(editeur, 3)));
    }
}
