/*
 * Holds the metadata of one table column as the introspectors read it: name, type name, size,
 * decimal digits, five flags, and the enum values taken from CHECK constraints. The introspectors
 * write the public fields directly and append to enumValues with addAll, so that list must stay
 * mutable. The getters and setters give the same access through methods, and toString renders the
 * whole record on one line.
 */
package LannoTec;

import java.util.ArrayList;
import java.util.List;

public class ColumnInfo {
    public String name;
    public String dataType;
    public Integer size;
    public Integer decimalDigits;
    public boolean isNullable;
    public boolean isPrimaryKey;
    public boolean isForeignKey;
    public boolean isUnique;
    public boolean isAutoIncrement;
    /**
     * Package-private, and appended to once for each matching CHECK row, so values from two checks
     * on one column end up side by side, repeats included.
     */
    List<String> enumValues = new ArrayList<>();

    /**
     * A column with nothing read yet gets empty strings, zeros, all flags false and an empty
     * mutable list.
     */
    public ColumnInfo() {
        this.name = "";
        this.dataType = "";
        this.size = 0;
        this.decimalDigits = 0;
        this.isNullable = false;
        this.isPrimaryKey = false;
        this.isForeignKey = false;
        this.isUnique = false;
        this.isAutoIncrement = false;
        this.enumValues = new ArrayList<>();
    }

    @Override
    public String toString() {
        return String.format(
            " - %s (%s)   size=%d   decimals=%d   nullable=%s   PK=%s    FK=%s    UNIQUE=%s    AUTO_INCREMENT=%s    ENUM=%s",
            name, dataType, size, decimalDigits, isNullable, isPrimaryKey, isForeignKey, isUnique, isAutoIncrement, (enumValues.isEmpty() ? "[]" : enumValues));
    }
    
    
    public String getName() {
        return name;
    }

    public String getDataType() {
        return dataType;
    }

    public Integer getSize() {
        return size;
    }

    public Integer getDecimalDigits() {
        return decimalDigits;
    }

    public boolean isIsNullable() {
        return isNullable;
    }

    public boolean isIsPrimaryKey() {
        return isPrimaryKey;
    }

    public boolean isIsForeignKey() {
        return isForeignKey;
    }

    public boolean isIsUnique() {
        return isUnique;
    }

    public boolean isIsAutoIncrement() {
        return isAutoIncrement;
    }

    public List<String> getEnumValues() {
        return enumValues;
    }

    // --- Setters ---
    public void setName(String name) {
        this.name = name;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setDecimalDigits(Integer decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public void setIsNullable(boolean isNullable) {
        this.isNullable = isNullable;
    }

    public void setIsPrimaryKey(boolean isPrimaryKey) {
        this.isPrimaryKey = isPrimaryKey;
    }

    public void setIsForeignKey(boolean isForeignKey) {
        this.isForeignKey = isForeignKey;
    }

    public void setIsUnique(boolean isUnique) {
        this.isUnique = isUnique;
    }

    public void setIsAutoIncrement(boolean isAutoIncrement) {
        this.isAutoIncrement = isAutoIncrement;
    }

    /**
     * Stores the given list itself, so later changes through either reference are shared, and the
     * introspectors' addAll calls then write into the caller's list.
     */
    public void setEnumValues(List<String> enumValues) {
        this.enumValues = enumValues;
    }
}
