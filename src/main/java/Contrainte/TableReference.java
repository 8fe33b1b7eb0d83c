/*
 * Records one foreign-key link from the entity holding the key to the entity it points at. Both
 * entities are fixed at construction; the attribute-pair list starts empty and is returned live,
 * so pairs are added through its getter.
 */
package Contrainte;

import IhmMLD2.MLDEntite2;

import java.util.ArrayList;
import java.util.List;

/**
 * Une référence de clé étrangère d'une entité MLD (entite) vers une autre (entiteRef).
 */
public class TableReference {

    private MLDEntite2 entite;
    private MLDEntite2 entiteRef;
    private List<AttributReference> listeAttributRef = new ArrayList<>();

    public TableReference(MLDEntite2 entite, MLDEntite2 entiteRef) {
        this.entite = entite;
        this.entiteRef = entiteRef;
    }

    public MLDEntite2 getEntite() {
        return entite;
    }

    public MLDEntite2 getEntiteRef() {
        return entiteRef;
    }

    public List<AttributReference> getListeAttributRef() {
        return listeAttributRef;
    }
}
