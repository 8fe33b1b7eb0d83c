package BelriLix;

import java.util.ArrayList;
import java.util.List;

/**
 * Clé primaire : un nom et la liste de ses colonnes, vide au départ.
 */
public class PrimaryKey {

    private String name;
    private List<String> columns = new ArrayList<>();

    public void addColumn(String column) {
        columns.add(column);
    }

    /**
     * Copie indépendante : la liste des colonnes n'est pas partagée.
     */
    public PrimaryKey copier() {
        PrimaryKey pk = new PrimaryKey();
        pk.setName(name);
        pk.setColumns(columns == null ? null : new ArrayList<>(columns));
        return pk;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        this.columns = columns;
    }
}
