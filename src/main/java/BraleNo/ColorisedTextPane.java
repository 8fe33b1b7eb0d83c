package BraleNo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyledDocument;

/**
 * Base abstraite pour JTextPane avec coloration syntaxique.
 * Les sous-classes doivent initialiser 'words' et 'styles' dans initStyles().
 * Le dernier style de 'styles' sert au surlignage de recherche.
 */
public abstract class ColorisedTextPane extends JTextPane
{
    /**
     * words[i] pairs with styles[i], and the two lengths must match. The final regex is skipped,
     * because its style serves only the search highlight.
     */
    protected Style normal;
    protected String[] words;
    protected Style[] styles;

    /**
     * False until validateAndMarkReady() passes, so earlier edits neither colour nor touch the
     * timer.
     */
    private boolean ready = false;
    private final Timer recolorTimer;
    private Pattern searchPattern = null;


    protected ColorisedTextPane() {
        // Any insertion or removal, from typing or from code, goes through scheduleColorise().
        DefaultStyledDocument dsd = new DefaultStyledDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException {
                super.insertString(offs, str, attributes);
                scheduleColorise();
            }

            @Override
            public void remove(int offs, int len) throws BadLocationException {
                super.remove(offs, len);
                scheduleColorise();
            }
        };
        setDocument(dsd);

        // Debounce: every edit restarts the 120 ms wait, so rapid typing triggers a single
        // recolour 120 ms after the last change, on the event thread.
        recolorTimer = new Timer(120, new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                ((Timer)e.getSource()).stop();
                doColoriseSafe();
            }
        });
        recolorTimer.setRepeats(false);
    }

    /** Les sous-classes initialisent ici 'normal', 'words', 'styles'. Puis appellent validateAndMarkReady(). */
    protected abstract void initStyles();

    /**
     * Fails with IllegalStateException on a missing normal, words or styles, unequal lengths or a
     * null style. Only after these checks is colouring enabled and a first pass posted.
     */
    protected final void validateAndMarkReady() {
        if (normal == null) throw new IllegalStateException("Style 'normal' non initialisé.");
        if (this.words == null || this.styles == null) throw new IllegalStateException("'words' et 'styles' doivent être initialisés.");
        if (this.words.length != this.styles.length) throw new IllegalStateException("'words' et 'styles' doivent avoir la même longueur.");
        for (int i = 0; i < styles.length; i++) {
            if (styles[i] == null) throw new IllegalStateException("styles[" + i + "] est null (motif index " + i + ")");
        }
        ready = true;
        SwingUtilities.invokeLater(this::doColoriseSafe);
    }

    private void scheduleColorise() {
        if (!ready) return;
        if (recolorTimer.isRunning()) recolorTimer.restart();
        else recolorTimer.start();
    }

    private void doColoriseSafe() {
        if (!ready) return;
        try { coloriseAll(); }
        catch (BadLocationException ignored) {}
    }

    /**
     * Resets everything to normal, then applies patterns in array order. Later patterns override
     * earlier ones on overlaps, and the search highlight comes last.
     */
    private void coloriseAll() throws BadLocationException {
        StyledDocument doc = (StyledDocument) getDocument();
        int len = doc.getLength();
        if (len == 0) return;

        String text = doc.getText(0, len);
        doc.setCharacterAttributes(0, len, normal, true);

// Applique les couleurs existantes
        int limit = (styles.length > 0) ? styles.length - 1 : 0;
        // Example: 3 entries colour with patterns 0 and 1, and styles[2] is used for search. A
        // single entry colours nothing.
        for (int i = 0; i < limit; i++) {
            String regex = words[i];
            // Null or empty regex entries are skipped.
            if (regex == null || regex.isEmpty()) continue;
            Pattern p = Pattern.compile(regex, Pattern.MULTILINE);
            Matcher m = p.matcher(text);
            Style style = styles[i];
            while (m.find()) {
                int start = m.start(), l = m.end() - start;
                // Zero-length matches leave no attribute.
                if (l > 0) doc.setCharacterAttributes(start, l, style, false);
            }
        }

// Applique le surlignage si un motif est défini
        if (searchPattern != null) {
            Matcher m = searchPattern.matcher(text);
            Style searchStyle = styles[styles.length - 1];
            while (m.find()) {
                int start = m.start(), l = m.end() - start;
                if (l > 0) doc.setCharacterAttributes(start, l, searchStyle, false);
            }
        }
    }


    /**
     * Définit un motif regex personnalisé pour le surlignage.
     * @param pattern Le motif à surligner (ex: Pattern.compile("\\bexemple\\b", Pattern.CASE_INSENSITIVE))
     *
     *Exemples d'appel :<ul>
     * <li> Idéal pour un surlignage complexe ou sensible à la casse.
     * <li> Gère automatiquement : Le déclenchement du recoloriage, la mise à jour du surlignage.</ul>
     *
     * Exemples:
     * Surligne les mots exacts "test" et "exemple" (insensible à la casse) :
     * textPane.setSearchPattern(Pattern.compile("\\b(test|exemple)\\b", Pattern.CASE_INSENSITIVE));
     *
     * Surligne tous les nombres de 3 chiffres :
     * textPane.setSearchPattern(Pattern.compile("\\b\\d{3}\\b"));
     *
     * Surligne les emails :
     * textPane.setSearchPattern(Pattern.compile("\\b[\\w.-]+@[\\w.-]+\\.[a-z]{2,}\\b", Pattern.CASE_INSENSITIVE));
     *
     * Annule le surlignage
     * <pre>setSearchPattern(null) ;</pre>
     *
     */
    public void setSearchPattern(Pattern pattern) {
        this.searchPattern = pattern;
        scheduleColorise();
    }
    /**
     * Définit un texte à surligner (échappé automatiquement pour regex).
     * @param text Le texte à rechercher et surligner (ex: "test")
     *
     * <pre>setSearchText("test") ;</pre> surlignera toutes les occurrences de "test" (insensible à la casse).
     */
    public void setSearchText(String text) {
        if (text != null && !text.isEmpty()) {
            // Pattern.quote makes "." or "(" literal; matching ignores case.
            this.searchPattern = Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE);
        } else {
            this.searchPattern = null;
        }
        scheduleColorise();
    }

    /**
     * Recherche et surligne un mot ou une phrase à travers tout le texte.
     * @param text Le texte à rechercher et surligner
     * @return La position (index caractère) de la première occurrence, ou -1 si non trouvée
     */
    public int findWord(String text) {
        // Empty or null text removes the highlight and returns -1.
        if (text == null || text.isEmpty()) {
            searchPattern = null;
            scheduleColorise();
            return -1;
        }

        // Returns the first index immediately; the highlight follows once the timer fires.
        setSearchText(text);  // Surligne création du pattern et recoloriage

        try {
            String fullText = getDocument().getText(0, getDocument().getLength());
            Matcher matcher = searchPattern.matcher(fullText);
            if (matcher.find()) {
                return matcher.start();
            }
        } catch (BadLocationException e) {
            // Erreur peu probable
        }
        return -1;
    }

    /**
     * Recherche et surligne selon une expression régulière.
     * @param regex Expression régulière
     * @param caseSensitive Active la sensibilité à la casse si true
     * @return La position de la première correspondance, ou -1 si non trouvée
     * ______
     * Exemple :
     *<pre>
     *textPane.findRegex("\\d{3}", true); // Surligne tous les nombres de 3 chiffres
     *textPane.findRegex("email@domaine.example", false); Surligne un email
     *</pre>
     */
    public int findRegex(String regex, boolean caseSensitive) {
        if (regex == null || regex.isEmpty()) {
            searchPattern = null;
            scheduleColorise();
            return -1;
        }

        int flags = Pattern.MULTILINE;
        if (!caseSensitive) {
            flags |= Pattern.CASE_INSENSITIVE;
        }

        // A malformed regex throws PatternSyntaxException before the old pattern is replaced.
        // MULTILINE makes ^ and $ work per line.
        this.searchPattern = Pattern.compile(regex, flags);
        scheduleColorise();

        try {
            String fullText = getDocument().getText(0, getDocument().getLength());
            Matcher matcher = searchPattern.matcher(fullText);
            if (matcher.find()) {
                return matcher.start();
            }
        } catch (BadLocationException e) {
            // Erreur peu probable
        }
        return -1;
    }

    /**
     * Efface le surlignage actuel.
     * Exemple :
     * <pre>textPane.clearSearch();</pre>
     */
    public void clearSearch() {
        // Does nothing when no highlight is set.
        if (searchPattern != null) {
            searchPattern = null;
            scheduleColorise();
        }
    }

}
