package Outil;

/**
 * Réglages de l'utilisateur.
 */
public class Setting {

    /** Préfixe (PK_, FK_, UNQ_, IDX_) ou suffixe (_PK, ...) le nom des contraintes générées. */
    public static boolean SQLPrefixerLeNomContrainte2 = true;

    /** Vérifier les valeurs par défaut, valeurs autorisées et CHECK des attributs. */
    public static boolean verifierContrainteAtt = true;

    /** Vérifier les noms des index, contraintes unique et check des entités. */
    public static boolean verifierContrainteEnt = true;
}
