package Outil;

/**
 * Paramètres de l'application : marqueurs de clé d'un attribut et édition du programme.
 */
public class Parametres {

    public static final String Cle = "Cle";
    public static final String Unique = "Unique";
    public static final String Index = "Index";

    public static boolean versionEtudiante = false;
    public static boolean versionEtudianteFree = false;
}
