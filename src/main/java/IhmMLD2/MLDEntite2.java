/*
 * Holds one logical-model entity as both a diagram shape and the data SQL generation reads: a name
 * fixed at construction, its attributes, and its key, index and constraint objects. Every list
 * starts empty and is returned live, so callers fill them through the getters; only composer,
 * historisation, commentaire and primaryKey have setters. SQLOutil takes the table name and the
 * attribute list from here.
 */
package IhmMLD2;

import BelriLix.CheckConstraint;
import BelriLix.ForeignKey;
import BelriLix.Index;
import BelriLix.PrimaryKey;
import BelriLix.UniqueConstraint;

import Contrainte.TableReference;

import IhmMCD.IhmEntiteRelation;

import Merise.Attribut;

import java.util.ArrayList;
import java.util.List;

/**
 * Figure d'une entité du modèle logique, avec ce que la génération SQL en lit. historisation vaut
 * "H" pour une table historisée ; listeCNTForeingKey porte ses références de clés étrangères.
 */
public class MLDEntite2 extends IhmEntiteRelation {

    private String nom;
    private boolean composer;
    private ArrayList<Attribut> listeAttributs = new ArrayList<>();
    private String historisation;
    private String commentaire;
    /**
     * Null until setPrimaryKey is called; there is no empty default as there is for the lists.
     */
    private PrimaryKey primaryKey;
    private List<ForeignKey> foreignKeys = new ArrayList<>();
    private List<Index> indexes = new ArrayList<>();
    private List<UniqueConstraint> uniqueConstraints = new ArrayList<>();
    private List<CheckConstraint> checkConstraints = new ArrayList<>();
    /**
     * Separate from foreignKeys: these hold entity-to-entity links as TableReference objects with
     * attribute pairs, while foreignKeys hold ForeignKey objects that name tables and columns by
     * string.
     */
    private List<TableReference> listeCNTForeingKey = new ArrayList<>();

    public MLDEntite2(String nom) {
        this.nom = nom;
    }

    public String getNom() {
        return nom;
    }

    public boolean isComposer() {
        return composer;
    }

    public void setComposer(boolean composer) {
        this.composer = composer;
    }

    /**
     * Declared as ArrayList, so callers get the concrete type;
     * SQLOutil.decomposerLesAttributsMLDEntite copies this list rather than handing it out.
     */
    public ArrayList<Attribut> getListeAttributs() {
        return listeAttributs;
    }

    public String getHistorisation() {
        return historisation;
    }

    public void setHistorisation(String historisation) {
        this.historisation = historisation;
    }

    public String getCommentaire() {
        return commentaire;
    }

    public void setCommentaire(String commentaire) {
        this.commentaire = commentaire;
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

    public List<Index> getIndexes() {
        return indexes;
    }

    public List<UniqueConstraint> getUniqueConstraints() {
        return uniqueConstraints;
    }

    public List<CheckConstraint> getCheckConstraints() {
        return checkConstraints;
    }

    public List<TableReference> getListeCNTForeingKey() {
        return listeCNTForeingKey;
    }
}
