package LannoTec;

/**
 * Une colonne de clé étrangère lue par un introspecteur, et la colonne qu'elle référence.
 */
public class ForeignKeyInfo {

    String columnName;
    String referencedTable;
    String referencedColumn;

    public String getColumnName() {
        return columnName;
    }

    @Override
    public String toString() {
        return " - " + columnName + " -> " + referencedTable + "(" + referencedColumn + ")";
    }
}
