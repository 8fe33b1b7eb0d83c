/*
 * Keeps, in public static strings shared across the program, the last connection values typed for
 * each database kind, and turns entity and attribute names into SQL identifiers.
 * getValeursConnexion copies one kind's statics into a fresh nine-entry array. remplaceCharSQL
 * does the name cleaning that getSQLNomTable and getNomAttribut apply to MLDEntite2 and Attribut2
 * names, and decomposerLesAttributsMLDEntite hands out a copy of an entity's attribute list.
 */
package Output;

import BelriLix.SGBDEnum;

import IhmMLD2.MLDEntite2;

import Merise.Attribut;

import Merise2.Attribut2;

import java.text.Normalizer;
import java.util.ArrayList;

/**
 * Mémoire des dernières valeurs de connexion saisies pour chaque SGBD (SQLOutilDefaultValue les
 * initialise) et règles de nommage SQL des tables et des colonnes.
 */
public class SQLOutil {

    /**
     * One line per database kind; every field is null until assigned, and being static and
     * mutable, a value set for one connection stays in place for the next one and for every class
     * that reads it.
     */
    public static String SQLMYSQL, MYSQL, SERVERMYSQL, PORTMYSQL, USERMYSQL, PWMYSQL, DBMYSQL, PATHMYSQL, SIDMYSQL, SERVICENAMEMYSQL, SCHEMAMYSQL, URLDIRECTE;
    public static String SQLPOSTGRE, POSTGRESQL, SERVERPOSTGRE, PORTPOSTGRE, USERPOSTGRE, PWPOSTGRE, DBPOSTGRE, PATHPOSTGRE, SIDPOSTGRE, SERVICENAMEPOSTGRE, SCHEMAPOSTGRE, URLDIRECTEPOSTGRE;
    public static String SQLDERBY, DERBY, SERVERDERBY, PORTDERBY, USERDERBY, PWDERBY, DBDERBY, PATHDERBY, SIDDERBY, SERVICENAMEDERBY, SCHEMADERBY, URLDIRECTEDERBY;
    public static String SQLFIREBIRD, FIREBIRD, SERVERFIREBIRD, PORTFIREBIRD, USERFIREBIRD, PWFIREBIRD, DBFIREBIRD, PATHFIREBIRD, SIDFIREBIRD, SERVICENAMEFIREBIRD, SCHEMAFIREBIRD, URLDIRECTEFIREBIRD;
    public static String SQLACCESS, SERVERACCESS, PORTACCESS, USERACCESS, PWACCESS, DBACCESS, PATHACCESS, SIDACCESS, SERVICENAMEACCESS, SCHEMAACCESS, URLDIRECTEACCESS;
    public static String SQLORACLE, ORACLE, SERVERORACLE, PORTORACLE, USERORACLE, PWORACLE, DBORACLE, PATHORACLE, SIDORACLE, SERVICENAMEORACLE, SCHEMAORACLE, URLDIRECTEORACLE;
    public static String SQLSERVER, SERVERSQLSERVER, PORTSQLSERVER, USERSQLSERVER, PWSQLSERVER, DBSQLSERVER, PATHSQLSERVER, SIDSQLSERVER, SERVICENAMESQLSERVER, SCHEMASQLSERVER, URLDIRECTESQLSERVER;
    public static String SQLITE, SERVERSQLITE, PORTSQLITE, USERSQLITE, PWSQLITE, DBSQLITE, PATHSQLITE, SIDSQLITE, SERVICENAMESQLITE, SCHEMASQLITE, URLDIRECTESQLITE;
    public static String HSQLDB, SERVERHSQLDB, PORTHSQLDB, USERHSQLDB, PWHSQLDB, DBHSQLDB, PATHHSQLDB, SIDHSQLDB, SERVICENAMEHSQLDB, SCHEMAHSQLDB, URLDIRECTEHSQLDB;
    public static String MARIADB, SERVERMARIADB, PORTMARIADB, USERMARIADB, PWMARIADB, DBMARIADB, PATHMARIADB, SIDMARIADB, SERVICENAMEMARIADB, SCHEMAMARIADB, URLDIRECTEMARIADB;
    public static String DB2, SERVERDB2, PORTDB2, USERDB2, PWDB2, DBDB2, PATHDB2, SIDDB2, SERVICENAMEDB2, SCHEMADB2, URLDIRECTEDB2;
    public static String H2, SERVERH2, PORTH2, USERH2, PWH2, DBH2, PATHH2, SIDH2, SERVICENAMEH2, SCHEMAH2, URLDIRECTEH2;

    /**
     * Les valeurs mémorisées d'un SGBD dans l'ordre de DatabaseConfig.ConfigField : serveur, port,
     * base, utilisateur, mot de passe, fichier, SID, nom de service, schéma.
     */
    public static String[] getValeursConnexion(SGBDEnum sgbd) {
        // Switching on a null sgbd throws NullPointerException. Each call builds a new array, so
        // writing into it leaves the stored fields as they were; the SQL*, URLDIRECTE* and name
        // fields are never part of it.
        switch (sgbd) {
            case MYSQL:
                return new String[]{SERVERMYSQL, PORTMYSQL, DBMYSQL, USERMYSQL, PWMYSQL, PATHMYSQL, SIDMYSQL, SERVICENAMEMYSQL, SCHEMAMYSQL};
            case POSTGRESQL:
                return new String[]{SERVERPOSTGRE, PORTPOSTGRE, DBPOSTGRE, USERPOSTGRE, PWPOSTGRE, PATHPOSTGRE, SIDPOSTGRE, SERVICENAMEPOSTGRE, SCHEMAPOSTGRE};
            case DERBY:
                return new String[]{SERVERDERBY, PORTDERBY, DBDERBY, USERDERBY, PWDERBY, PATHDERBY, SIDDERBY, SERVICENAMEDERBY, SCHEMADERBY};
            case FIREBIRD:
                return new String[]{SERVERFIREBIRD, PORTFIREBIRD, DBFIREBIRD, USERFIREBIRD, PWFIREBIRD, PATHFIREBIRD, SIDFIREBIRD, SERVICENAMEFIREBIRD, SCHEMAFIREBIRD};
            case ORACLE:
                return new String[]{SERVERORACLE, PORTORACLE, DBORACLE, USERORACLE, PWORACLE, PATHORACLE, SIDORACLE, SERVICENAMEORACLE, SCHEMAORACLE};
            case SQLSERVER:
                return new String[]{SERVERSQLSERVER, PORTSQLSERVER, DBSQLSERVER, USERSQLSERVER, PWSQLSERVER, PATHSQLSERVER, SIDSQLSERVER, SERVICENAMESQLSERVER, SCHEMASQLSERVER};
            case SQLITE:
                return new String[]{SERVERSQLITE, PORTSQLITE, DBSQLITE, USERSQLITE, PWSQLITE, PATHSQLITE, SIDSQLITE, SERVICENAMESQLITE, SCHEMASQLITE};
            case HSQLDB:
                return new String[]{SERVERHSQLDB, PORTHSQLDB, DBHSQLDB, USERHSQLDB, PWHSQLDB, PATHHSQLDB, SIDHSQLDB, SERVICENAMEHSQLDB, SCHEMAHSQLDB};
            case MARIADB:
                return new String[]{SERVERMARIADB, PORTMARIADB, DBMARIADB, USERMARIADB, PWMARIADB, PATHMARIADB, SIDMARIADB, SERVICENAMEMARIADB, SCHEMAMARIADB};
            case DB2:
                return new String[]{SERVERDB2, PORTDB2, DBDB2, USERDB2, PWDB2, PATHDB2, SIDDB2, SERVICENAMEDB2, SCHEMADB2};
            // H2 and any constant without a case above get the H2 values here, where
            // JdbcDriverRegistry would throw instead.
            default:
                return new String[]{SERVERH2, PORTH2, DBH2, USERH2, PWH2, PATHH2, SIDH2, SERVICENAMEH2, SCHEMAH2};
        }
    }

    /**
     * Un nom utilisable comme identifiant SQL : accents retirés, et tout caractère autre qu'une
     * lettre, un chiffre ou '_' remplacé par '_'. Exemple : "Élève inscrit" donne
     * "Eleve_inscrit".
     */
    public static String remplaceCharSQL(String nom) {
        // Null passes through unchanged; an empty or blank name comes back empty after trim.
        if (nom == null) {
            return null;
        }
        // NFD splits an accented letter into a base letter plus combining marks, and \p{M} removes
        // the marks, so "é" becomes "e". A letter with no decomposition, such as "ß", keeps its
        // form here and is replaced by "_" in the next step.
        String sansAccent = Normalizer.normalize(nom.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        // Each remaining character maps to exactly one character, so "Prix € TTC" gives
        // "Prix___TTC" with three underscores; runs are not merged, and a leading digit is kept,
        // so "1ère" gives "1ere".
        return sansAccent.replaceAll("[^A-Za-z0-9_]", "_");
    }

    /**
     * A null entity throws NullPointerException; an entity with a null name returns null.
     */
    public static String getSQLNomTable(MLDEntite2 ent) {
        return remplaceCharSQL(ent.getNom());
    }

    public static String getNomAttribut(Attribut2 att) {
        return remplaceCharSQL(att.getNom());
    }

    /**
     * Les attributs que reçoit la table de l'entité, dans une nouvelle liste : ceux de l'entité,
     * dans leur ordre.
     */
    public static ArrayList<Attribut> decomposerLesAttributsMLDEntite(MLDEntite2 ent) {
        // A shallow copy: adding or removing items in the result leaves the entity's list alone,
        // but the Attribut objects are shared, so editing one edits the entity's attribute.
        return new ArrayList<>(ent.getListeAttributs());
    }
}
