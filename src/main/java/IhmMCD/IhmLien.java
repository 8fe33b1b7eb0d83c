/*
 * Links two diagram shapes, the entity side and the relation side, both fixed at construction
 * since the fields have no setters.
 */
package IhmMCD;

/**
 * Lien du diagramme entre deux figures.
 */
public class IhmLien {

    private IhmEntiteRelation entite;
    private IhmEntiteRelation relation;

    public IhmLien(IhmEntiteRelation entite, IhmEntiteRelation relation) {
        this.entite = entite;
        this.relation = relation;
    }

    public IhmEntiteRelation getEntite() {
        return entite;
    }

    public IhmEntiteRelation getRelation() {
        return relation;
    }
}
