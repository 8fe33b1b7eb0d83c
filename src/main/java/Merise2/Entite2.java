/*
 * Holds a conceptual entity: a name fixed at construction and four lists (attributes, indexes,
 * unique and check constraints) that start empty, have no setters and are returned live, so
 * callers add to them through the getters. Attributes are typed as Merise.Attribut, so Attribut2
 * instances fit as well.
 */
package Merise2;

import BelriLix.CheckConstraint;
import BelriLix.Index;
import BelriLix.UniqueConstraint;

import Merise.Attribut;

import java.util.ArrayList;
import java.util.List;

/**
 * Entité du modèle conceptuel : son nom, ses attributs et ses contraintes de table.
 */
public class Entite2 {

    private String nom;
    private List<Attribut> listeAttributs = new ArrayList<>();
    private List<Index> indexes = new ArrayList<>();
    private List<UniqueConstraint> uniqueConstraints = new ArrayList<>();
    private List<CheckConstraint> checkConstraints = new ArrayList<>();

    public Entite2(String nom) {
        this.nom = nom;
    }

    public String getNom() {
        return nom;
    }

    public List<Attribut> getListeAttributs() {
        return listeAttributs;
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
}
