/*
 * Turns a list of MLD entities into a Database holding one Table per entity, in list order.
 * createDataBase names the database and refills two static lookup maps, then createTables calls
 * createTable for each entity. createTable maps attributes to columns through createColonne.
 * createColonne collects key columns, one-column unique constraints and indexes into lists the
 * caller passes in. createTable then merges these with the constraints copied from the entity,
 * adds foreign keys built from the entity's table references, and last clears auto-increment where
 * a key column cannot keep it.
 */
package BelriLix;

import Contrainte.AttributReference;
import Contrainte.TableReference;

import IhmMLD2.MLDEntite2;

import Merise.Attribut;
import Merise.Domaine;

import Merise2.Attribut2;

import Outil.Parametres;
import Outil.Setting;
import Outil.Tools;

import Output.SQLOutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cette classe permet de créer un objet Database à partir d'une liste
 * d'entité MLD
 */
public class ParserMldTables {

    /**
     * Entities keyed by name, rebuilt by each createDataBase call with a non-empty list; when two
     * entities share a name the later one wins. Being static, the map is shared by every caller.
     */
    private static Map<String, MLDEntite2> entByName;
    /**
     * Decomposed attribute lists keyed by entity name, filled by the same loop as entByName and
     * under the same rules.
     */
    private static Map<String, List<Attribut>> attsByEntName;

    public ParserMldTables() {
        super();
    }

    /**
     * Returns a Database named nom whose tables follow the order of entList. domaines may be null
     * or empty, and then no attribute type is treated as a domain.
     */
    public static Database createDataBase(List<MLDEntite2> entList, String nom, List<Domaine> domaines) {
        Database datab = new Database();
        datab.setName(nom);

        // A null or empty list returns before the static maps are touched, so they keep what an
        // earlier call left, and no tables are set.
        if (entList == null || entList.size() == 0) {
            return datab;
        }

        entByName = new HashMap<>();
        attsByEntName = new HashMap<>();
        // Every entity's attributes are decomposed here for attsByEntName, whatever isComposer
        // says; createTable decomposes only composed entities.
        entList.forEach((e) -> {
            entByName.put(e.getNom(), e);
            attsByEntName.put(e.getNom(), SQLOutil.decomposerLesAttributsMLDEntite(e));
        });

        datab.setTables(createTables(entList, domaines));
        return datab;
    }

    private static List<Table> createTables(List<MLDEntite2> entList, List<Domaine> domaines) {
        List<Table> liste = new ArrayList<>();
        for (MLDEntite2 ent : entList) {
            liste.add(createTable(ent, domaines));
        }
        return liste;
    }

    /**
     * Linear search by exact, case-sensitive name that returns the first match, or null when the
     * list is null, empty or has no such name.
     */
    private Attribut getAttributByName(List<Attribut> latt, String nom) {
        if (latt == null || latt.size() == 0) {
            return null;
        }
        for (Attribut att : latt) {
            if (att.getNom().equals(nom)) {
                return att;
            }
        }
        return null;
    }

    /**
     * Order matters here: columns are built first because createColonne fills prKey, indexList and
     * uniqList. Those lists are merged only after the entity's own constraints have been copied
     * onto the table, and the foreign-key columns gathered last feed correctifAutoIncrement.
     */
    private static Table createTable(MLDEntite2 ent, List<Domaine> domaines) {

        // The domain map is rebuilt for each table; a later domain with the same name replaces an
        // earlier one.
        Map<String, Domaine> domainByName = new HashMap<>();
        if (domaines != null && !domaines.isEmpty()) {
            domaines.forEach((d) -> {
                domainByName.put(d.getNom(), d);
            });
        }

        ArrayList<Attribut> listeAttribut;

        // Composed entities have their attributes expanded by SQLOutil first; other entities use
        // their attribute list as it is.
        if (ent.isComposer()) {
            listeAttribut = SQLOutil.decomposerLesAttributsMLDEntite(ent);
        } else {
            listeAttribut = ent.getListeAttributs();
        }

        PrimaryKey prKey = new PrimaryKey();
        List<Index> indexList = new ArrayList<>();
        List<UniqueConstraint> uniqList = new ArrayList<>();
        Table table = new Table();

        table.setWithHistorisation(ent.getHistorisation() != null && ent.getHistorisation().equals("H"));
        table.setCheckConstraints(Tools.copierListcheck(ent.getCheckConstraints()));

        // Must run before the primary key, index and unique lists are merged below, since this
        // call is what fills them.
        table.setColumns(createColonne(listeAttribut, domainByName, prKey, indexList, uniqList));
        table.setComment(ent.getCommentaire());

        // Single quotes are doubled and the two-character text backslash-n becomes a space, so
        // l'article becomes l''article; blank comments are left as they are.
        if (table.getComment() != null && table.getComment().trim().length() > 0) {
            table.setComment(table.getComment().replace("'", "''").replace("\\n", " "));
        }

        table.setWithHistorisation(ent.getHistorisation() != null && ent.getHistorisation().equals("H"));
        table.setName(SQLOutil.getSQLNomTable(ent));
        // A new list, so adding to it leaves the entity's own foreign-key list unchanged.
        table.setForeignKeys(new ArrayList<>(ent.getForeignKeys()));
        table.setIndexes(Tools.copierListIndex(ent.getIndexes()));
        table.setPrimaryKey(ent.getPrimaryKey() == null ? null : ent.getPrimaryKey().copier());
        table.setUniqueConstraints(Tools.copierListUnique(ent.getUniqueConstraints()));

        // For table CLIENT the key is named PK_CLIENT when the prefix setting is on and CLIENT_PK
        // otherwise. The name matters only when prKey itself becomes the table's key.
        if (Setting.SQLPrefixerLeNomContrainte2) {
            prKey.setName("PK_" + table.getName());
        } else {
            prKey.setName(table.getName() + "_PK");
        }

        // Key columns collected from attributes are appended to the table's copy of the entity's
        // own primary key if it has one. prKey itself is used only when the entity has none. If no
        // attribute is a key, nothing is merged.
        if (prKey != null && prKey.getColumns() != null && !prKey.getColumns().isEmpty()) {
            if (table.getPrimaryKey() != null) {
                if (table.getPrimaryKey().getColumns() != null) {
                    table.getPrimaryKey().getColumns().addAll(prKey.getColumns());
                } else {
                    table.getPrimaryKey().setColumns(prKey.getColumns());
                }
            } else {
                table.setPrimaryKey(prKey);
            }
        }

        // Generated one-column indexes and unique constraints are appended after those copied from
        // the entity.
        if (indexList != null && indexList.size() > 0) {
            table.getIndexes().addAll(indexList);
        }
        if (uniqList != null && uniqList.size() > 0) {
            table.getUniqueConstraints().addAll(uniqList);
        }

        // Names of the local foreign-key columns across all references of this entity, read later
        // by correctifAutoIncrement.
        List<String> colRef = new ArrayList<>();

        if (ent.getListeCNTForeingKey() != null && !ent.getListeCNTForeingKey().isEmpty()) {
            //Parcours des TableReference de l'entité  
            String nom_fk = "";
            // Each table reference becomes one foreign key, named after the referencing entity's
            // SQL name followed by each local column. For COMMANDE with local column id_client
            // this gives FK_COMMANDE_id_client with the prefix setting on and
            // COMMANDE_id_client_FK otherwise, then passed through remplaceCharSQL.
            for (TableReference ref : ent.getListeCNTForeingKey()) {
                ForeignKey fk = new ForeignKey();
                nom_fk = SQLOutil.getSQLNomTable(ref.getEntite());
                fk.setReferencedTable(SQLOutil.getSQLNomTable(ref.getEntiteRef()));

                // Colonne référence locale et distante
                for (AttributReference attref : ref.getListeAttributRef()) {
                    // Local and referenced columns are added in pairs, so positions match between
                    // the FOREIGN KEY and REFERENCES lists. Each attribute must be an Attribut2 or
                    // the cast throws.
                    fk.addLocalColumn(SQLOutil.getNomAttribut((Attribut2) attref.getAttribut()));
                    nom_fk += "_" + SQLOutil.getNomAttribut((Attribut2) attref.getAttribut());
                    colRef.add(SQLOutil.getNomAttribut((Attribut2) attref.getAttribut()));
                    fk.addReferencedColumn(SQLOutil.getNomAttribut((Attribut2) attref.getAttributRef()));
                }

                //Nom de constraint Foreign key
                if (Setting.SQLPrefixerLeNomContrainte2) {
                    fk.setName(SQLOutil.remplaceCharSQL("FK_" + nom_fk));
                } else {
                    fk.setName(SQLOutil.remplaceCharSQL(nom_fk + "_FK"));
                }

                table.getForeignKeys().add(fk);
            }
        }

        // Runs only after the primary key and the foreign keys are final, since it checks both.
        correctifAutoIncrement(table, colRef);

        return table;
    }

    /**
     * A key of two or more columns loses auto-increment on every column; a one-column key loses it
     * only if that column is also a local foreign-key column. Key (id_cmd, id_prod) clears both
     * flags, and a key id_client that is also a foreign key clears its flag.
     */
    private static void correctifAutoIncrement(Table table, List<String> colRefs) {
        List<Column> pkList = table.getPrimaryKeyList();
        //Retirer auto-increment si plusieurs clés primaires
        if (pkList.size() > 1) {
            for (Column col : pkList) {
                col.setAutoIncrement(false);
            }
        } else {
            if (pkList.size() > 0) {
                if (colRefs.contains(pkList.get(0).getName())) {
                    pkList.get(0).setAutoIncrement(false);
                }
            }
        }
    }

    /**
     * Maps one attribute to a column and records side effects in the caller's lists: a key
     * attribute adds its name to prKey, a unique one adds a one-column UniqueConstraint to
     * uniqList, and an indexed one adds a one-column Index to indexList.
     */
    private static Column createColonne(Attribut2 att, Map<String, Domaine> domainByName, PrimaryKey prKey, List<Index> indexList, List<UniqueConstraint> uniqList) {
        Column col = new Column();

        col.setAutoIncrement(att.isAutoIncrement());
        col.setCheckExpression(att.getCheckExpression());
        col.setCode(att.getCode());
        col.setComment(att.getCommentaire());

        if (col.getComment() != null && col.getComment().trim().length() > 0) {
            col.setComment(col.getComment().replace("'", "''").replace("\\n", " "));
        }

        col.setDataType(att.getDataType());

        // For ENUM and SET a non-blank enumSetValue string takes priority and is split on commas,
        // with the single quote passed as quote character; otherwise the attribute's allowed
        // values are used.
        if ((col.getDataType() == SQLDataTypeEnum.ENUM) || (col.getDataType() == SQLDataTypeEnum.SET)) {
            if (att.getEnumSetValue() != null && att.getEnumSetValue().trim().length() > 0) {
                col.setAllowedValues(Tools.splitStringToList(att.getEnumSetValue(), ",", '\''));
            } else {
                col.setAllowedValues(att.getAllowedValues());
            }
        } else {
            col.setAllowedValues(att.getAllowedValues());
        }

        col.setDefaultValue(att.getDefaultValue());
        // A length of -1 means none and becomes null, and the same length also serves as
        // precision. A negative decimal count gives a null scale, so DECIMAL with length 10 and
        // decimals 2 gets precision 10 and scale 2.
        col.setLength(att.getLongueur() == -1 ? null : att.getLongueur());
        col.setName(SQLOutil.getNomAttribut(att));
        col.setNullable(att.isNullable());
        col.setPrecision(att.getLongueur() == -1 ? null : att.getLongueur());
        col.setPrefixe(att.getPrefixe());
        col.setScale(att.getLongDecimale() < 0 ? null : att.getLongDecimale());
        col.setUnique(att.isUnique() || att.isUniqueKey());
        col.setUnsigned(att.isUnSigned());

        //traitement de type domaine
        if (domainByName != null) {
            Domaine d = domainByName.get(att.getType());
            if (d != null) {
                col.setDataType(SQLDataTypeEnum.ENUM);
                col.setAllowedValues(d.getListeValeurs());
            }
        }

        // Key columns are made non-nullable and lose the unique flag, but the isUnique block runs
        // later and sets the flag again for attributes marked unique.
        if (att.getKey() != null && att.getKey().equals(Parametres.Cle)) {
            prKey.addColumn(col.getName());
            col.setPrimaryKey(true);
            col.setNullable(false);
            col.setUnique(false);
        }

        // Foreign-key columns never keep auto-increment.
        if (att.isForeignKey()) {

            col.setName(col.getName());
            col.setAutoIncrement(false);
        }

        // The constraint is named from the column: UNQ_email with the prefix setting on and
        // email_UNQ otherwise. Indexes below follow the same scheme with IDX.
        if (att.isUnique()) {
            UniqueConstraint uq = new UniqueConstraint();
            if (Setting.SQLPrefixerLeNomContrainte2) {
                uq.setName("UNQ_" + col.getName());
            } else {
                uq.setName(col.getName() + "_UNQ");
            }

            uq.addColumn(col.getName());
            uniqList.add(uq);
            col.setAutoIncrement(false);
            col.setUnique(true);
        }

        if (att.isIndex()) {
            Index idx = new Index();
            if (Setting.SQLPrefixerLeNomContrainte2) {
                idx.setName("IDX_" + col.getName());
            } else {
                idx.setName(col.getName() + "_IDX");
            }
            idx.addColumns(col.getName());
            indexList.add(idx);

            col.setIndex(true);
        }

        return col;
    }

    private static List<Column> createColonne(List<Attribut> attList, Map<String, Domaine> domainByName, PrimaryKey prKey, List<Index> indexList, List<UniqueConstraint> uniqList) {
        List<Column> liste = new ArrayList<>();
        for (Attribut att : attList) {
            // Each attribute must be an Attribut2 or the cast throws ClassCastException; column
            // order follows attList.
            liste.add(createColonne((Attribut2) att, domainByName, prKey, indexList, uniqList));
        }
        return liste;
    }

}
