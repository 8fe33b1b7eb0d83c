/*
 * Ties a conceptual entity, fixed at construction, to a diagram shape whose position and size come
 * from IhmEntiteRelation.
 */
package IhmMCD2;

import IhmMCD.IhmEntiteRelation;

import Merise2.Entite2;

/**
 * Figure d'une entité du modèle conceptuel.
 */
public class IhmEntite2 extends IhmEntiteRelation {

    private Entite2 entite;

    public IhmEntite2(Entite2 entite) {
        this.entite = entite;
    }

    public Entite2 getEntite() {
        return entite;
    }
}
