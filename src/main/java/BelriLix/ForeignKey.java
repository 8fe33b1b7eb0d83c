/*
 * Describes one foreign key as a name, a referenced table and two column lists that addLocalColumn
 * and addReferencedColumn fill in call order. The i-th local column pairs with the i-th referenced
 * column, so both must be added in the same order and in equal numbers. The lists start empty and
 * the getters return them live.
 */
package BelriLix;

import java.util.ArrayList;
import java.util.List;

/**
 * Clé étrangère : colonnes locales et colonnes référencées, appariées par position. Une action
 * null n'écrit pas de clause ON DELETE / ON UPDATE.
 */
public class ForeignKey {

    private String name;
    private List<String> localColumns = new ArrayList<>();
    private String referencedTable;
    private List<String> referencedColumns = new ArrayList<>();
    private String onDeleteAction;
    private String onUpdateAction;

    /**
     * Appends with no duplicate check, so adding "id" twice lists that column twice.
     */
    public void addLocalColumn(String column) {
        localColumns.add(column);
    }

    public void addReferencedColumn(String column) {
        referencedColumns.add(column);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getLocalColumns() {
        return localColumns;
    }

    public String getReferencedTable() {
        return referencedTable;
    }

    public void setReferencedTable(String referencedTable) {
        this.referencedTable = referencedTable;
    }

    public List<String> getReferencedColumns() {
        return referencedColumns;
    }

    public String getOnDeleteAction() {
        return onDeleteAction;
    }

    public String getOnUpdateAction() {
        return onUpdateAction;
    }

}
