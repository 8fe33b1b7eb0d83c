package Merise;

import java.util.ArrayList;
import java.util.List;

/**
 * Domaine de valeurs : un attribut typé par le nom d'un domaine devient une colonne ENUM.
 */
public class Domaine {

    private String nom;
    private List<String> listeValeurs = new ArrayList<>();

    public Domaine(String nom, List<String> listeValeurs) {
        this.nom = nom;
        this.listeValeurs = listeValeurs;
    }

    public String getNom() {
        return nom;
    }

    public List<String> getListeValeurs() {
        return listeValeurs;
    }
}
