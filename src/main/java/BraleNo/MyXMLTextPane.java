/*
 * Gives a Swing text pane XML syntax colouring and search selection helpers on top of
 * ColorisedTextPane. initStyles builds a style array and a pattern array whose indices line up
 * through the S_ constants. After filling both it calls validateAndMarkReady. The search methods
 * select the first hit and focus the pane, and setDTDMode swaps the element pattern and then
 * forces a refresh.
 */
package BraleNo;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class MyXMLTextPane extends ColorisedTextPane {

    // Style indices
    private static final int S_ELEMENT = 0;
    private static final int S_VALUE   = 1;
    private static final int S_COMMENT = 2;
    private static final int S_ATTR    = 3;
    private static final int S_ENTITY  = 4;
    private static final int S_SYMBOL  = 5;
    private static final int S_SEARCH  = 6;

    /**
     * An XML-like name: a letter, underscore or colon, then word characters, colons, dots or
     * hyphens, so "xs:item-1.a" matches whole.
     */
    private static final String NAME   = "[A-Za-z_:][\\w:.-]*";

    public MyXMLTextPane() {
        super();
        initStyles();
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Four spaces go in at the caret and only then is the event consumed, so a failed
                // insert leaves the key event unconsumed.
                if (e.getKeyCode() == KeyEvent.VK_TAB) {
                    try {
                        getDocument().insertString(getCaretPosition(), "    ", null);
                        e.consume();
                    } catch (BadLocationException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void initStyles() {
        // A fresh StyleContext is created on each call, so these styles are not shared with other
        // panes.
        StyleContext sc = new StyleContext();

        normal = sc.addStyle("normal", null);
        StyleConstants.setForeground(normal, Color.BLACK);
        StyleConstants.setFontFamily(normal, "Consolas");
        StyleConstants.setFontSize(normal, 14);

        // Seven slots, one for each index from S_ELEMENT (0) to S_SEARCH (6).
        styles = new Style[7];

        // S_ELEMENT — Warm Orange/Brown
        styles[S_ELEMENT] = sc.addStyle("xmlElement", null);
        StyleConstants.setForeground(styles[S_ELEMENT], new Color(180, 90, 40));
        StyleConstants.setBold(styles[S_ELEMENT], true);

        // S_VALUE — Soft Green
        styles[S_VALUE] = sc.addStyle("xmlAttrValue", null);
        StyleConstants.setForeground(styles[S_VALUE], new Color(80, 161, 79));
        StyleConstants.setItalic(styles[S_VALUE], true);

        // S_COMMENT — Slate Gray
        styles[S_COMMENT] = sc.addStyle("xmlComment", null);
        StyleConstants.setForeground(styles[S_COMMENT], new Color(120, 120, 120));
        StyleConstants.setItalic(styles[S_COMMENT], true);

        // S_ATTR — Dark Gray
        styles[S_ATTR] = sc.addStyle("xmlAttrName", null);
        StyleConstants.setForeground(styles[S_ATTR], new Color(56, 58, 66));

        // S_ENTITY — Magenta
        styles[S_ENTITY] = sc.addStyle("xmlEntity", null);
        StyleConstants.setForeground(styles[S_ENTITY], new Color(160, 0, 160));

        // S_SYMBOL — Gray
        styles[S_SYMBOL] = sc.addStyle("xmlSymbol", null);
        StyleConstants.setForeground(styles[S_SYMBOL], Color.DARK_GRAY);
        StyleConstants.setBold(styles[S_SYMBOL], true);

        // S_SEARCH
        styles[S_SEARCH] = sc.addStyle("xmlSearch", null);
        StyleConstants.setBackground(styles[S_SEARCH], new Color(255, 255, 140));
        StyleConstants.setForeground(styles[S_SEARCH], Color.BLACK);

        // Patterns, one per style index
        words = new String[] {
            // [0] Element Range (covers <tag ...> entirely)
                "<\\?xml[^>]*?>|<!DOCTYPE[^>]*?>|<!ELEMENT[^>]*?>|<!ATTLIST[^>]*?>|<!ENTITY[^>]*?>|<!\\[CDATA\\[(?:.|\\R)*?\\]\\]>|</?[A-Za-z_:][\\w:.-]*(?:[^>]*?)?>",
            // [1] Value Range
                "\"(?:\\\\.|[^\\\"])*\"|'(?:\\\\.|[^\\'])*'",
            // [2] Comment Range
                "<!--(?:.|\\R)*?-->|<\\?(?:.|\\R)*?\\?>|<!\\[CDATA\\[(?:.|\\R)*?\\]\\]>",
            // [3] Attr name (color-only)
                "\\b" + NAME + "(?=\\s*=)",
            // [4] Entity
                "&" + NAME + ";|&#[0-9]+;|&#x[0-9A-Fa-f]+;",
            // [5] Symbol
                "[<>/=?]",
            // [6] Search (never matches)
                "(?!)"
        };
        // This runs last, after normal, styles and words have all been assigned.
        validateAndMarkReady();
    }

    /**
     * The selection runs from the found offset to offset plus the text length by placing the caret
     * and then extending it. A negative result from findWord leaves everything unchanged.
     */
    public void highlightAndSelect(String text) {
        int pos = findWord(text);
        if (pos >= 0) {
            setCaretPosition(pos);
            moveCaretPosition(pos + text.length());
            requestFocusInWindow();
        }
    }

    /**
     * findRegex only decides whether to go on. The pattern is then compiled again, with MULTILINE
     * so that ^ and $ match at each line, and the first match from the start of the document is
     * selected.
     */
    public void highlightRegex(String regex, boolean caseSensitive) {
        int pos = findRegex(regex, caseSensitive);
        if (pos >= 0) {
            try {
                String t = getDocument().getText(0, getDocument().getLength());
                Matcher m = (caseSensitive
                        ? Pattern.compile(regex, Pattern.MULTILINE)
                        : Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE))
                        .matcher(t);
                if (m.find()) {
                    setCaretPosition(m.start());
                    moveCaretPosition(m.end());
                    requestFocusInWindow();
                }
            } catch (Exception e) {}
        }
    }
    
    /**
     * True drops the XML declaration, CDATA and plain tag alternatives and adds NOTATION. False
     * restores the same element pattern that initStyles sets.
     */
    public void setDTDMode(boolean dtdMode) {
        if (dtdMode) {
            words[S_ELEMENT] = "<!DOCTYPE[^>]*?>|<!ELEMENT[^>]*?>|<!ATTLIST[^>]*?>|<!ENTITY[^>]*?>|<!NOTATION[^>]*?>";
        } else {
            words[S_ELEMENT] = "<\\?xml[^>]*?>|<!DOCTYPE[^>]*?>|<!ELEMENT[^>]*?>|<!ATTLIST[^>]*?>|<!ENTITY[^>]*?>|<!\\[CDATA\\[(?:.|\\R)*?\\]\\]>|</?[A-Za-z_:][\\w:.-]*(?:[^>]*?)?>";
        }
        // Empty insert triggers a re-highlight
        SwingUtilities.invokeLater(() -> {
            try {
                getDocument().insertString(getDocument().getLength(), "", null);
            } catch (BadLocationException e) {
            }
        });
    }
}
