/*
 * Helper routines for parsing, copying, sorting and splitting values, plus an attribute fix-up
 * that turns auto-increment type text into an INTEGER type with a flag. Each method is static and
 * keeps no state, so calls can come in any order. The constraint and index list copies call each
 * element's copier(), while the string and integer copies reuse the same elements.
 */
package Outil;

import Merise.Attribut;

import Merise2.Attribut2;

import BelriLix.CheckConstraint;
import BelriLix.Index;
import BelriLix.UniqueConstraint;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Tools {

    /**
     * Any text that is not a plain integer comes back as 0, null included, since parseInt throws
     * NumberFormatException for it. Callers therefore can't tell "abc" apart from "0".
     */
    public static int stringToInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0; // Retourne 0 si la conversion Ã©choue
        }
    }

    /**
     * Returns false without deleting when the path is missing or names a directory, and prints the
     * path to standard output in that case.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file.delete();
        } else {
            System.out.println("Fichier introuvable ou ce n'est pas un fichier valide : " + filePath);
            return false;
        }
    }

    public static List<String> copierListString(List<String> liste) {
        List<String> l = new ArrayList<>();
        if (liste == null) {
            return l;
        }
        for (String s : liste) {
            l.add(s);
        }
        return l;
    }

    public static List<Integer> copierListInteger(List<Integer> liste) {
        List<Integer> l = new ArrayList<>();
        if (liste == null) {
            return l;
        }
        for (Integer s : liste) {
            l.add(s);
        }
        return l;
    }

    /**
     * Elements are joined without quoting, so ["a,b","c"] and ["a","b","c"] both give "a,b,c".
     */
    public static String listeToString(List<String> liste) {
        if (liste == null) {
            return "";
        }
        return String.join(",", liste);
    }

    public static List<CheckConstraint> copierListcheck(List<CheckConstraint> liste) {
        if (liste == null) {
            return new ArrayList<>();
        }
        List<CheckConstraint> l = new ArrayList<>();
        for (CheckConstraint c : liste) {
            l.add(c.copier());
        }
        return l;
    }

    public static List<UniqueConstraint> copierListUnique(List<UniqueConstraint> liste) {
        if (liste == null) {
            return new ArrayList<>();
        }
        List<UniqueConstraint> l = new ArrayList<>();
        for (UniqueConstraint c : liste) {
            l.add(c.copier());
        }
        return l;
    }

    public static List<Index> copierListIndex(List<Index> liste) {
        if (liste == null) {
            return new ArrayList<>();
        }
        List<Index> l = new ArrayList<>();
        for (Index c : liste) {
            l.add(c.copier());
        }
        return l;
    }

    public static void trierTableau(int[] tableau) {
        Arrays.sort(tableau);
    }

    /**
     * Boxes the values so a reverse comparator can be used, then writes them back in place. For
     * example, {3,1,2} becomes {3,2,1}.
     */
    public static void trierTableauDesc(int[] tableau) {
        Integer[] temp = Arrays.stream(tableau).boxed().toArray(Integer[]::new);
        Arrays.sort(temp, Collections.reverseOrder());
        for (int i = 0; i < tableau.length; i++) {
            tableau[i] = temp[i];
        }
    }

    /**
     * Because pos is an int, remove(int) drops by index even on a List<Integer>. Out-of-range
     * positions and a null list are ignored without any error.
     */
    public static <T> void supprimerPosition(List<T> liste, int pos) {
        if (liste == null || pos < 0 || pos >= liste.size()) {
            return;
        }
        liste.remove(pos);
    }

    /**
     * Only the first character of separateur is used. A quote character opens a quoted run that
     * ends only at the same character, and both quote marks are dropped. For example, "x,'a,b',y"
     * with quote ' gives [x, a,b, y]. A trailing separator adds no empty piece, but "a,,b" keeps
     * an empty middle piece.
     */
    public static List<String> splitStringToList(String chaine, String separateur, char... quoteChars) {
        List<String> result = new ArrayList<>();
        if (chaine == null || chaine.isEmpty()) {
            return result;
        }

        Set<Character> quoteSet = new HashSet<>();
        if (quoteChars != null) {
            for (char ch : quoteChars) {
                quoteSet.add(ch);
            }
        }

        StringBuilder current = new StringBuilder();
        boolean inQuotes = false;
        char currentQuoteChar = '\0';

        for (int i = 0; i < chaine.length(); i++) {
            char c = chaine.charAt(i);

            if (quoteSet.contains(c)) {
                if (!inQuotes) {
                    inQuotes = true;
                    currentQuoteChar = c;
                } else if (c == currentQuoteChar) {
                    inQuotes = false;
                } else {
                    current.append(c);
                }
            } else if (c == separateur.charAt(0) && !inQuotes) {
                result.add(current.toString().trim());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }

        if (current.length() > 0) {
            result.add(current.toString().trim());
        }

        return result;
    }

    /**
     * Once the type contains both AUTO and INCREMENT in any case, such as "auto_increment", the
     * method returns right away and the key is not examined. Otherwise a key equal to
     * Parametres.Unique sets the unique flag and keeps the key, while Parametres.Index clears the
     * key and sets the index flag.
     */
    public static boolean corrigeAutoAttribut(Attribut att) {
        if (att.getType() != null && att.getType().trim().toUpperCase().equals("AUTO_INCREMENT")) {
            att.setType("INTEGER");
            att.setAutoIncrement(true);
            return true;
        }
        if (att.getType() != null && att.getType().trim().toUpperCase().contains("AUTO") && att.getType().trim().toUpperCase().contains("INCREMENT")) {
            att.setType("INTEGER");
            att.setAutoIncrement(true);
            return true;
        }
        if (att.getKey() != null && att.getKey().trim().equals(Parametres.Unique)) {
            att.setUnique(true);
            return true;
        } else if (att.getKey() != null && att.getKey().trim().equals(Parametres.Index)) {
            att.setKey("");
            att.setIndex(true);
            return true;
        }
        return false;
    }

    /**
     * Every element is corrected, with no early exit after the first change. The result is true if
     * at least one element was changed.
     */
    public static boolean corrigeAutoAttribut(List<Attribut2> listAtt) {
        boolean reponse = false;
        for (Attribut2 att : listAtt) {
            if (corrigeAutoAttribut(att)) {
                reponse = true;
            }

        }
        return reponse;
    }

    /**
     * Words are runs of letters, digits, '_' or '-', so punctuation is dropped, and existing line
     * breaks are kept. With 2 words per line, "one, two three" gives "one two \nthree", and the
     * space stays before the inserted break.
     */
    public static String addLineBreaks(String text, int wordsPerLine) {
        if (text == null || text.isEmpty() || wordsPerLine <= 0) {
            return text;
        }

        String[] lines = text.split("\\R");

        StringBuilder result = new StringBuilder();

        for (int l = 0; l < lines.length; l++) {
            // On remplace tous les sÃ©parateurs par un espace simple
            String[] words = lines[l].trim().split("[^\\p{L}\\p{N}_-]+");

            int wordCount = 0;
            for (int i = 0; i < words.length; i++) {
                String word = words[i];
                if (!word.isEmpty()) {
                    result.append(word);
                    if (i < words.length - 1) {
                        result.append(" ");
                    }
                    wordCount++;

                    if (wordCount == wordsPerLine && i < words.length - 1) {
                        result.append("\n");
                        wordCount = 0;
                    }
                }
            }

            if (l < lines.length - 1) {
                result.append("\n");
            }
        }

        return result.toString();
    }

    /**
     * Missing parts count as 0, so "1.2" equals "1.2.0". Parts are compared as numbers, so "1.10"
     * is greater than "1.9". A non-numeric part makes parseInt throw NumberFormatException out of
     * the method.
     */
    public static int compareVersion(String v1, String v2) {
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");
        int length = Math.max(parts1.length, parts2.length);

        for (int i = 0; i < length; i++) {
            int num1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int num2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;

            if (num1 < num2) {
                return -1; // v1 < v2
            }
            if (num1 > num2) {
                return 1; // v1 > v2
            }
        }

        return 0; // versions identiques
    }
}
