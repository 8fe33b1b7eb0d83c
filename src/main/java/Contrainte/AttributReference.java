package Contrainte;

import Merise.Attribut;

/**
 * Une paire de colonnes d'une clé étrangère : l'attribut local et l'attribut référencé.
 */
public class AttributReference {

    private Attribut attribut;
    private Attribut attributRef;

    public AttributReference(Attribut attribut, Attribut attributRef) {
        this.attribut = attribut;
        this.attributRef = attributRef;
    }

    public Attribut getAttribut() {
        return attribut;
    }

    public Attribut getAttributRef() {
        return attributRef;
    }
}
