/*
 * Keeps one foreign-key column as read from a script: the local column, the referenced table and
 * column, and an optional constraint name, all fixed at construction since there are no setters.
 */
package SQLParser2;

/**
 * Une colonne de clé étrangère lue dans un script, avec la table et la colonne qu'elle référence.
 */
public class SQLForeignKey {

    private String column;
    private String referenceTable;
    private String referenceColumn;
    private String constraintName;

    public SQLForeignKey(String column, String referenceTable, String referenceColumn) {
        // Delegates to the four-argument constructor with constraintName set to null.
        this(column, referenceTable, referenceColumn, null);
    }

    public SQLForeignKey(String column, String referenceTable, String referenceColumn, String constraintName) {
        this.column = column;
        this.referenceTable = referenceTable;
        this.referenceColumn = referenceColumn;
        this.constraintName = constraintName;
    }

    public String getColumn() {
        return column;
    }

    public String getReferenceTable() {
        return referenceTable;
    }

    public String getReferenceColumn() {
        return referenceColumn;
    }
}
