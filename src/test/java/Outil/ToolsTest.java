/*
 * Checks four static helpers of Tools on fixed inputs: quote-aware splitting, numeric version
 * comparison, correction of an Attribut's type and key, and line wrapping.
 */
package Outil;

import Merise.Attribut;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ToolsTest {

    @Test
    void decoupageAvecGuillemets() {
        // Characters passed after the separator act as quotes, so separators inside them are kept
        // and the quotes are dropped: "a,'b,c',d" gives three items.
        assertEquals(List.of("a", "b,c", "d"), Tools.splitStringToList("a,'b,c',d", ",", '\''));
        assertEquals(List.of("x", "\"y\" z"), Tools.splitStringToList("x;'\"y\" z'", ";", '\'', '"'));
        // An inner empty field stays but a trailing separator adds none; an unclosed quote runs to
        // the end.
        assertEquals(List.of("a", "", "b"), Tools.splitStringToList("a,,b,", ","));
        assertEquals(List.of("a", "b,c"), Tools.splitStringToList("a,'b,c", ",", '\''));
        assertTrue(Tools.splitStringToList(null, ",").isEmpty());
    }

    @Test
    void comparaisonDeVersions() {
        assertEquals(0, Tools.compareVersion("1.0", "1"));
        // Segments compare as numbers, so 9 < 10 gives -1, and a missing segment counts as zero.
        assertEquals(-1, Tools.compareVersion("1.9", "1.10"));
        assertEquals(1, Tools.compareVersion("2.0.1", "2"));
        assertThrows(NumberFormatException.class, () -> Tools.compareVersion("1.a", "1"));
    }

    @Test
    void correctionDesAttributs() {
        Attribut auto = new Attribut();
        auto.setType(" auto increment ");
        auto.setKey(Parametres.Index);
        assertTrue(Tools.corrigeAutoAttribut(auto));
        assertEquals("INTEGER", auto.getType());
        assertTrue(auto.isAutoIncrement());
        assertEquals(Parametres.Index, auto.getKey());

        Attribut index = new Attribut();
        index.setType("VARCHAR");
        index.setKey(Parametres.Index);
        // For a type other than auto increment, the Index key becomes the index flag and the key
        // is cleared; a Unique key with a leading space sets the flag but is kept as given.
        assertTrue(Tools.corrigeAutoAttribut(index));
        assertTrue(index.isIndex());
        assertEquals("", index.getKey());

        Attribut unique = new Attribut();
        unique.setKey(" " + Parametres.Unique);
        assertTrue(Tools.corrigeAutoAttribut(unique));
        assertTrue(unique.isUnique());
        assertEquals(" " + Parametres.Unique, unique.getKey());

        Attribut simple = new Attribut();
        simple.setType("DATE");
        assertFalse(Tools.corrigeAutoAttribut(simple));
    }

    @Test
    void retoursALaLigne() {
        assertEquals("a b \nc", Tools.addLineBreaks("a b c", 2));
        assertEquals("un deux\n\ntrois", Tools.addLineBreaks("un, deux\n\ntrois", 5));
    }
}
