/*
 * Models a named UNIQUE constraint whose column list either starts empty, through the no-argument
 * constructor, or is the caller's own list, kept without copying by the two-argument constructor
 * and by setColumns.
 */
package BelriLix;

import java.util.ArrayList;
import java.util.List;

/**
 * Contrainte UNIQUE : un nom et ses colonnes.
 */
public class UniqueConstraint {

    private String name;
    private List<String> columns = new ArrayList<>();

    public UniqueConstraint() {
    }

    /**
     * A null columns argument is accepted, but a later addColumn call then throws
     * NullPointerException.
     */
    public UniqueConstraint(String name, List<String> columns) {
        this.name = name;
        this.columns = columns;
    }

    public void addColumn(String column) {
        columns.add(column);
    }

    /**
     * Copie indépendante : la liste des colonnes n'est pas partagée.
     */
    public UniqueConstraint copier() {
        return new UniqueConstraint(name, columns == null ? null : new ArrayList<>(columns));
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
