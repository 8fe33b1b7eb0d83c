/*
 * Describes one attribute of an entity as a mutable bean: a name, the type as typed and the
 * resolved SQL type, a key marker string, auto-increment, unique and index flags, and value rules
 * (default, allowed values, CHECK expression). No setter validates a value or keeps fields in
 * step, so key may hold Parametres.Unique while the unique flag stays false.
 */
package Merise;

import BelriLix.SQLDataTypeEnum;

import java.util.List;

/**
 * Attribut d'une entité. type est le type tel qu'il est saisi (éventuellement le nom d'un
 * Domaine), dataType le type SQL portable ; key vaut Parametres.Cle, Unique ou Index.
 */
public class Attribut {

    private String nom;
    /**
     * type and dataType are set independently; Attribut2's two-argument constructor is the shown
     * code that sets both together, to the constant's name and the constant itself.
     */
    private String type;
    /**
     * A plain string, so a value other than the three Parametres constants is stored as is.
     */
    private String key;
    private boolean autoIncrement;
    private boolean unique;
    private boolean index;
    private SQLDataTypeEnum dataType;
    private String defaultValue;
    /**
     * Stored by reference, not copied, so the list given to setAllowedValues stays shared with its
     * caller.
     */
    private List<String> allowedValues;
    private String checkExpression;

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    public void setAutoIncrement(boolean autoIncrement) {
        this.autoIncrement = autoIncrement;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public boolean isIndex() {
        return index;
    }

    public void setIndex(boolean index) {
        this.index = index;
    }

    public SQLDataTypeEnum getDataType() {
        return dataType;
    }

    public void setDataType(SQLDataTypeEnum dataType) {
        this.dataType = dataType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public List<String> getAllowedValues() {
        return allowedValues;
    }

    public void setAllowedValues(List<String> allowedValues) {
        this.allowedValues = allowedValues;
    }

    public String getCheckExpression() {
        return checkExpression;
    }

    public void setCheckExpression(String checkExpression) {
        this.checkExpression = checkExpression;
    }
}
