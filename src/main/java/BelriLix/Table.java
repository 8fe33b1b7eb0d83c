/*
 * Holds one logical table: its name, comment, ordered columns and its key, index and constraint
 * objects, all mutable, with the lists returned live by their getters. Primary-key membership is
 * kept in two places, the primaryKey object and each column's primaryKey flag; getPrimaryKeyList
 * reads only the flags, so the two can disagree if only one is updated.
 */
package BelriLix;

import java.util.ArrayList;
import java.util.List;

/**
 * Une table du modèle logique, lue par SQLScriptGenerator.
 */
public class Table {

    private String name;
    private String comment;
    private List<Column> columns = new ArrayList<>();
    /**
     * No default object: a table with no declared key has null here, unlike the list fields, which
     * start empty.
     */
    private PrimaryKey primaryKey;
    private List<ForeignKey> foreignKeys = new ArrayList<>();
    private List<Index> indexes = new ArrayList<>();
    private List<UniqueConstraint> uniqueConstraints = new ArrayList<>();
    private List<CheckConstraint> checkConstraints = new ArrayList<>();
    private boolean withHistorisation;

    /**
     * Les colonnes marquées clé primaire, dans l'ordre des colonnes.
     */
    public List<Column> getPrimaryKeyList() {
        // A new list on each call, so the caller may change it without altering columns. Example:
        // columns id (key), nom, cle2 (key) give [id, cle2]. Empty columns give an empty list; a
        // null list set through setColumns makes the loop throw NullPointerException.
        List<Column> liste = new ArrayList<>();
        for (Column col : columns) {
            if (col.isPrimaryKey()) {
                liste.add(col);
            }
        }
        return liste;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(PrimaryKey primaryKey) {
        this.primaryKey = primaryKey;
    }

    public List<ForeignKey> getForeignKeys() {
        return foreignKeys;
    }

    public void setForeignKeys(List<ForeignKey> foreignKeys) {
        this.foreignKeys = foreignKeys;
    }

    public List<Index> getIndexes() {
        return indexes;
    }

    public void setIndexes(List<Index> indexes) {
        this.indexes = indexes;
    }

    public List<UniqueConstraint> getUniqueConstraints() {
        return uniqueConstraints;
    }

    public void setUniqueConstraints(List<UniqueConstraint> uniqueConstraints) {
        this.uniqueConstraints = uniqueConstraints;
    }

    public List<CheckConstraint> getCheckConstraints() {
        return checkConstraints;
    }

    public void setCheckConstraints(List<CheckConstraint> checkConstraints) {
        this.checkConstraints = checkConstraints;
    }

    public void setWithHistorisation(boolean withHistorisation) {
        this.withHistorisation = withHistorisation;
    }
}
