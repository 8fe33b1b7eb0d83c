/*
 * Checks VerifContrainteCheckUqIdx: clashing constraint names in an entity, attribute checks of
 * default value, allowed values and CHECK syntax, and value validation per SQL type. Two static
 * Setting flags switch the entity and attribute checks; tests change them and the @AfterEach
 * method sets both back to true so later tests start from the defaults.
 */
package syriRex;

import BelriLix.CheckConstraint;
import BelriLix.Index;
import BelriLix.SQLDataTypeEnum;
import BelriLix.UniqueConstraint;

import IhmMCD.IhmEntiteRelation;

import IhmMCD2.IhmEntite2;

import IhmMLD2.MLDEntite2;

import Merise2.Attribut2;
import Merise2.Entite2;

import Outil.Setting;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class VerifContrainteCheckUqIdxTest {

    @AfterEach
    void reglagesParDefaut() {
        Setting.verifierContrainteAtt = true;
        Setting.verifierContrainteEnt = true;
    }

    /**
     * Sets default, allowed values and check expression together; null is passed through as given.
     */
    static Attribut2 attribut(String nom, SQLDataTypeEnum type, String defaut, List<String> valeurs, String check) {
        Attribut2 att = new Attribut2(nom, type);
        att.setDefaultValue(defaut);
        att.setAllowedValues(valeurs);
        att.setCheckExpression(check);
        return att;
    }

    /** Une entité MCD dont un index et un check portent le même nom, une entité MLD à l'attribut fautif. */
    static List<IhmEntiteRelation> entites() {
        Entite2 client = new Entite2("CLIENT");
        Index idx = new Index();
        idx.setName("ix_a");
        CheckConstraint chk = new CheckConstraint();
        // The check's name has a trailing space, and the report still flags its clash with the
        // index ix_a, while the unique constraint's distinct name stays out of it.
        chk.setName("ix_a ");
        chk.setExpression("age > 0");
        client.getIndexes().add(idx);
        client.getCheckConstraints().add(chk);
        client.getUniqueConstraints().add(new UniqueConstraint("uq_b", List.of("email")));

        MLDEntite2 commande = new MLDEntite2("COMMANDE");
        // The default 40000 lies above the SMALLINT maximum of 32767, the allowed values include
        // x, and the check names montant, which is no attribute here; all three messages are
        // expected.
        commande.getListeAttributs().add(attribut("quantite", SQLDataTypeEnum.SMALLINT, "40000", List.of("1", "x"), "montant > 0"));
        // The list mixes an IhmEntite2 wrapping an Entite2 and an MLDEntite2 passed directly.
        return List.of(new IhmEntite2(client), commande);
    }

    @Test
    void toutesLesVerificationsActives() {
        String rep = VerifContrainteCheckUqIdx.verifierContrainteEntiteList(entites());
        assertTrue(rep.contains("Erreur dans le nommage des contraintes de l'entité CLIENT"), rep);
        assertTrue(rep.contains("porte le nom :ix_a"), rep);
        assertFalse(rep.contains("uq_b"), rep);
        assertTrue(rep.contains("Erreur au niveau de l'attibut quantite\n\tVérifier la valeur par défaut\n\tVérifier les valeurs autorisées\n\tVérifier la synthaxe de la contrainte\n"), rep);
        // The naming report comes first in the result and equals what
        // verifierContrainteEntiteNomList returns on its own.
        assertEquals(VerifContrainteCheckUqIdx.verifierContrainteEntiteNomList(entites()).trim(), rep.substring(0, rep.indexOf("\nErreur au niveau")).trim());
    }

    @Test
    void uneSeuleOuAucuneVerification() {
        Setting.verifierContrainteAtt = false;
        String rep = VerifContrainteCheckUqIdx.verifierContrainteEntiteList(entites());
        // With attribute checks off only the naming part remains, and with both off the result is
        // empty.
        assertTrue(rep.contains("ix_a") && !rep.contains("quantite"), rep);
        Setting.verifierContrainteEnt = false;
        assertEquals("", VerifContrainteCheckUqIdx.verifierContrainteEntiteList(entites()));
    }

    @Test
    void valeursSelonLeType() {
        assertTrue(VerifContrainteCheckUqIdx.isValidValueForType(SQLDataTypeEnum.DATE, "2026-12-17"));
        assertFalse(VerifContrainteCheckUqIdx.isValidValueForType(SQLDataTypeEnum.TIMESTAMP, "2026-12-17 10:00:00"));
        // BOOLEAN rejects 1, BLOB accepts 0x hex, malformed JSON and an empty integer fail, and an
        // unknown type name given as a String accepts anything.
        assertFalse(VerifContrainteCheckUqIdx.isValidValueForType(SQLDataTypeEnum.BOOLEAN, "1"));
        assertTrue(VerifContrainteCheckUqIdx.isValidValueForType(SQLDataTypeEnum.BLOB, "0x0F3A"));
        assertFalse(VerifContrainteCheckUqIdx.isValidValueForType(SQLDataTypeEnum.JSON, "{faux"));
        assertFalse(VerifContrainteCheckUqIdx.isValidValueForType(SQLDataTypeEnum.INTEGER, ""));
        assertTrue(VerifContrainteCheckUqIdx.isValidValueForType("TYPE_INCONNU", "n'importe quoi"));
        // One value that is not a decimal, trois, makes the whole list fail.
        assertFalse(VerifContrainteCheckUqIdx.areAllowedsValueValid("DECIMAL", "1.5, 2,trois"));
        assertTrue(VerifContrainteCheckUqIdx.isValid(attribut("etat", SQLDataTypeEnum.VARCHAR, "a", List.of("a", "b"), "etat IN ('a', 'b')")));
    }

    @Test
    void expressionsCheck() {
        // The attribute is named Age while the check says age, and the check is rejected; a bare
        // column name with no operator fails too.
        assertFalse(VerifContrainteCheckUqIdx.isValidCheckExpression(attribut("Age", SQLDataTypeEnum.INTEGER, null, null, "age > 0")));
        assertFalse(VerifContrainteCheckUqIdx.isValidFormatCheckExpression("prix"));
        // un nombre ou un texte entre apostrophes n'est pas une colonne
        assertTrue(VerifContrainteCheckUqIdx.isCheckExpressionValid("age BETWEEN 1 AND 99", List.of("age")));
        assertTrue(VerifContrainteCheckUqIdx.isCheckExpressionValid("etat = 'actif'", List.of("etat")));
        // A column missing from the given list, or a blank expression, is rejected.
        assertFalse(VerifContrainteCheckUqIdx.isCheckExpressionValid("taille > 0", List.of("age")));
        assertFalse(VerifContrainteCheckUqIdx.isCheckExpressionValid(" ", List.of("age")));
    }
}
