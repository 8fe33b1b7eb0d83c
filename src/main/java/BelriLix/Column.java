/*
 * Describes one column of the logical model as a plain mutable bean: each property has its own
 * field, set and read one at a time with no checks and no link between fields. A caller can, for
 * example, mark a column primaryKey without marking it unique or non-nullable, and nothing here
 * stops nullable and primaryKey from both being true.
 */
package BelriLix;

import java.util.List;

/**
 * Une colonne du modèle logique. length, precision et scale valent null quand ils ne sont pas
 * définis.
 */
public class Column {

    private String name;
    /**
     * The portable SQL type; null until setDataType is called.
     */
    private SQLDataTypeEnum dataType;
    /**
     * Primitive booleans start false, so a fresh column is non-nullable, not auto-increment, not
     * unique and not a key until a setter says otherwise.
     */
    private boolean nullable;
    private boolean autoIncrement;
    private String defaultValue;
    private boolean unique;
    private String checkExpression;
    private String comment;
    /**
     * Boxed so that an unset value stays distinct from 0; code that unboxes one of these while it
     * is null, through arithmetic or intValue, gets a NullPointerException.
     */
    private Integer length;
    private Integer precision;
    private Integer scale;
    /**
     * Stored by reference, not copied: the list passed to setAllowedValues and the one
     * getAllowedValues returns are the same object, so a change made through either shows up here.
     */
    private List<String> allowedValues;
    private String code;
    private String prefixe;
    private boolean unsigned;
    private boolean primaryKey;
    private boolean index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SQLDataTypeEnum getDataType() {
        return dataType;
    }

    public void setDataType(SQLDataTypeEnum dataType) {
        this.dataType = dataType;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    public void setAutoIncrement(boolean autoIncrement) {
        this.autoIncrement = autoIncrement;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public String getCheckExpression() {
        return checkExpression;
    }

    public void setCheckExpression(String checkExpression) {
        this.checkExpression = checkExpression;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Integer getPrecision() {
        return precision;
    }

    public void setPrecision(Integer precision) {
        this.precision = precision;
    }

    public Integer getScale() {
        return scale;
    }

    public void setScale(Integer scale) {
        this.scale = scale;
    }

    public List<String> getAllowedValues() {
        return allowedValues;
    }

    public void setAllowedValues(List<String> allowedValues) {
        this.allowedValues = allowedValues;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPrefixe(String prefixe) {
        this.prefixe = prefixe;
    }

    public void setUnsigned(boolean unsigned) {
        this.unsigned = unsigned;
    }

    /**
     * Table.getPrimaryKeyList reads this flag to pick the key columns, so it must be set on each
     * key column for that list to include it.
     */
    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setIndex(boolean index) {
        this.index = index;
    }
}
