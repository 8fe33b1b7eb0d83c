/*
 * Models a table index as a name, an ordered column list and three independent flags; addColumns
 * appends one column per call, and copier yields a clone whose list can be edited without touching
 * the source. The flags do not exclude each other, so unique and fullText may both be true.
 */
package BelriLix;

import java.util.ArrayList;
import java.util.List;

/**
 * Index d'une table : un nom, ses colonnes et son type (unique, fulltext, spatial).
 */
public class Index {

    private String name;
    private List<String> columns = new ArrayList<>();
    private boolean unique;
    private boolean fullText;
    private boolean spatial;

    public void addColumns(String column) {
        columns.add(column);
    }

    /**
     * Copie indépendante : la liste des colonnes n'est pas partagée.
     */
    public Index copier() {
        Index idx = new Index();
        idx.setName(name);
        // A null list stays null rather than becoming empty; otherwise the new ArrayList holds the
        // same strings in the same order.
        idx.setColumns(columns == null ? null : new ArrayList<>(columns));
        idx.setUnique(unique);
        idx.setFullText(fullText);
        idx.setSpatial(spatial);
        return idx;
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

    /**
     * Keeps the given list itself, so a list passed here stays shared with the caller.
     */
    public void setColumns(List<String> columns) {
        this.columns = columns;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public boolean isFullText() {
        return fullText;
    }

    public void setFullText(boolean fullText) {
        this.fullText = fullText;
    }

    public boolean isSpatial() {
        return spatial;
    }

    public void setSpatial(boolean spatial) {
        this.spatial = spatial;
    }
}
