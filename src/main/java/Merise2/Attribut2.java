/*
 * Extends Attribut with what a logical-model column needs: code, comment, enum/set text, length
 * and decimals, prefix, and nullable, unique-key, unsigned and foreign-key flags. The two-argument
 * constructor sets name, type and dataType at once, while the no-argument one leaves all three
 * null.
 */
package Merise2;

import BelriLix.SQLDataTypeEnum;

import Merise.Attribut;

/**
 * Attribut d'une entité MLD. longueur vaut -1 et longDecimale une valeur négative quand ils ne
 * sont pas définis.
 */
public class Attribut2 extends Attribut {

    private String code;
    private String commentaire;
    private String enumSetValue;
    /**
     * Primitive ints cannot be null, so the sign marks the unset case; test it before using either
     * value as a size, since -1 is not a usable length.
     */
    private int longueur = -1;
    private int longDecimale = -1;
    private String prefixe;
    /**
     * Starts true, unlike Column.nullable, which starts false, so a Column built from this
     * attribute is non-nullable unless nullable is copied across.
     */
    private boolean nullable = true;
    /**
     * Separate from the inherited unique flag; setting one leaves the other unchanged.
     */
    private boolean uniqueKey;
    private boolean unSigned;
    private boolean foreignKey;

    public Attribut2() {
    }

    public Attribut2(String nom, SQLDataTypeEnum dataType) {
        setNom(nom);
        // type gets the enum constant's name, so a constant VARCHAR gives "VARCHAR"; a null
        // dataType throws NullPointerException at name(), after the name is already set.
        setType(dataType.name());
        setDataType(dataType);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCommentaire() {
        return commentaire;
    }

    public void setCommentaire(String commentaire) {
        this.commentaire = commentaire;
    }

    public String getEnumSetValue() {
        return enumSetValue;
    }

    public void setEnumSetValue(String enumSetValue) {
        this.enumSetValue = enumSetValue;
    }

    public int getLongueur() {
        return longueur;
    }

    public void setLongueur(int longueur) {
        this.longueur = longueur;
    }

    public int getLongDecimale() {
        return longDecimale;
    }

    public void setLongDecimale(int longDecimale) {
        this.longDecimale = longDecimale;
    }

    public String getPrefixe() {
        return prefixe;
    }

    public void setPrefixe(String prefixe) {
        this.prefixe = prefixe;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public boolean isUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(boolean uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public boolean isUnSigned() {
        return unSigned;
    }

    public void setUnSigned(boolean unSigned) {
        this.unSigned = unSigned;
    }

    public boolean isForeignKey() {
        return foreignKey;
    }

    public void setForeignKey(boolean foreignKey) {
        this.foreignKey = foreignKey;
    }
}
