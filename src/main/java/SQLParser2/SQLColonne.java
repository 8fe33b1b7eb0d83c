/*
 * Holds one column read from a CREATE TABLE definition: its name, raw type text, sizes, option
 * flags, default and ENUM/SET values, in package-private fields that the parser in this package
 * sets directly. After construction with the type text as written, updateType runs parseSQLType on
 * it and replaces the type with the bare type name while storing the sizes and enum values, so it
 * must run after the raw type is set. Sizes use -1 for "not given", and toString prints a one-line
 * summary.
 */
package SQLParser2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLColonne {

    String nom;
    String type;
    boolean notNull = false;
    /**
     * Both sizes use -1 for "not given"; updateType maps a size missing from parsing back to -1,
     * so callers test for -1 rather than null.
     */
    Integer taille = -1;
    Integer tailleDecimale = -1;
    boolean autoIncrement = false;
    boolean isPrimaryKey = false;
    boolean isUnique = false;
    String defaultValue = "";
    List<String> valeurEnums = new ArrayList<>();

    public SQLColonne(String nom, String type) {
        this.nom = nom;
        this.type = type;
    }


    /**
     * Each set flag adds its keyword with a leading space and the type is repeated at the end,
     * e.g. "  - id INT  [PK] AUTO_INCREMENT NOT NULL     TyPE=INT".
     */
    @Override
    public String toString() {
        // The DEFAULT part is printed only for a value that was set, not for the starting "".
        return String.format("  - %s %s %s%s%s%s%s%s",
                nom,
                type,
                (isPrimaryKey ? " [PK]" : ""),
                (autoIncrement ? " AUTO_INCREMENT" : ""),
                (notNull ? " NOT NULL" : ""),
                (isUnique ? " UNIQUE" : ""),
                (defaultValue != null && !defaultValue.isEmpty() ? " DEFAULT " + defaultValue : ""),
                (valeurEnums.isEmpty() ? "" : " ENUM_VALUES=" + valeurEnums)) +
                "     TyPE=" + type;
    }

    // --- Getters ---
    public String getNom() {
        return nom;
    }

    public String getType() {
        return type;
    }

    public boolean isNotNull() {
        return notNull;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    public boolean isIsPrimaryKey() {
        return isPrimaryKey;
    }

    public boolean isIsUnique() {
        return isUnique;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Returns the list itself, so changes made by a caller change this column.
     */
    public List<String> getValeurEnums() {
        return valeurEnums;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Null or blank type text becomes "". Otherwise the parsed result overwrites type, sizes and
     * enum list, so enum values added earlier are replaced by those parsed from the type text. The
     * parsed type stays null when no letters-with-size group is found and the text does not start
     * with a letter, and that null is copied into type.
     */
    public void updateType() {
        if (this.type != null && !this.type.trim().isEmpty()) {
            TypeInfo info = parseSQLType(this.type);

            if (info != null) {
                this.type = info.type;
                this.taille = info.taille == null ? -1 : info.taille;
                this.tailleDecimale = info.tailleDecimale == null ? -1 : info.tailleDecimale;
                this.valeurEnums = info.valeursEnum == null ? new ArrayList<>() : info.valeursEnum;
            }
        } else {
            this.type = "";
        }
    }

    public void setNotNull(boolean notNull) {
        this.notNull = notNull;
    }

    public void setAutoIncrement(boolean autoIncrement) {
        this.autoIncrement = autoIncrement;
    }

    public void setIsPrimaryKey(boolean isPrimaryKey) {
        this.isPrimaryKey = isPrimaryKey;
    }

    public void setIsUnique(boolean isUnique) {
        this.isUnique = isUnique;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setValeurEnums(List<String> valeurEnums) {
        this.valeurEnums = valeurEnums;
    }

    public Integer getTaille() {
        return this.taille;
    }

    public Integer getTailleDecimale() {
        return this.tailleDecimale;
    }

    public void setTaille(Integer taille) {
        this.taille = taille;
    }

    public void setTailleDecimale(Integer tailleDecimale) {
        this.tailleDecimale = tailleDecimale;
    }

    // Classe pour stocker les informations de type
    public static class TypeInfo {

        /**
         * Sizes stay null when absent and valeursEnum starts empty; updateType turns the nulls
         * into -1.
         */
        String type; // VARCHAR
        Integer taille; // 50
        Integer tailleDecimale; // 2 (pour DECIMAL(10,2))
        List<String> valeursEnum = new ArrayList<>(); // ['oui', 'non']
    }

    /**
     * Matching uses the uppercased text, but ENUM/SET values come from the raw text so their case
     * is kept. Values are split on every comma and stripped of single quotes, e.g.
     * "enum('Oui','non')" gives ENUM with [Oui, non].
     */
    public TypeInfo parseSQLType(String sqlTypeRaw) {
        TypeInfo info = new TypeInfo();
        String sqlType = sqlTypeRaw.trim().toUpperCase();

        // Traitement pour les types ENUM et SET
        if (sqlType.startsWith("ENUM") || sqlType.startsWith("SET")) {
            info.type = sqlType.startsWith("ENUM") ? "ENUM" : "SET";

            // Extraction des valeurs
            Matcher matcher = Pattern.compile("\\((.*?)\\)").matcher(sqlTypeRaw);
            if (matcher.find()) {
                String values = matcher.group(1);
                for (String val : values.split(",")) {
                    info.valeursEnum.add(val.trim().replaceAll("'", ""));
                }
            }
            return info;
        }

        // Traitement pour les autres types
        // Cas avec tailles: VARCHAR(50), DECIMAL(10,2), etc.
        Matcher typeMatcher = Pattern.compile("([A-Z]+)\\s*\\((\\d+)(?:\\s*,\\s*(\\d+))?\\)").matcher(sqlType);

        // The first letters-plus-parentheses group found wins: "DECIMAL(10,2) UNSIGNED" gives
        // DECIMAL, taille 10, tailleDecimale 2. A size too large for an int makes parseInt throw
        // NumberFormatException.
        if (typeMatcher.find()) {
            info.type = typeMatcher.group(1);
            info.taille = Integer.parseInt(typeMatcher.group(2));

            // Si on a une deuxième valeur (pour DECIMAL par exemple)
            if (typeMatcher.group(3) != null) {
                info.tailleDecimale = Integer.parseInt(typeMatcher.group(3));
            }
        } else {
            // Cas sans parenthèses (INT, TEXT, etc.)
            Matcher simpleTypeMatcher = Pattern.compile("^([A-Z]+)").matcher(sqlType);
            // Without parentheses only the leading letters are kept, so "int unsigned" gives INT
            // and "INT4" gives INT, with both sizes left null.
            if (simpleTypeMatcher.find()) {
                info.type = simpleTypeMatcher.group(1);
            }
        }

        return info;
    }

}
