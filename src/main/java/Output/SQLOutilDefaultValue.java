package Output;

import static Output.SQLOutil.*;

/**
 * Holds no state of its own; through the static import it writes straight into the static fields
 * of SQLOutil.
 */
public class SQLOutilDefaultValue {

    /**
     * Overwrites every remembered entry for each engine, so any earlier input is lost. Blocks
     * don't depend on each other and can run in any order. An empty string means no default is
     * kept for that field.
     */
    public static void reinitValueSQLServer() {
        /*valeurs par defaut de la mémoire des derniéres entrées mysql*/
        SQLMYSQL = "MYSQL";
        MYSQL = "MYSQL";
        SERVERMYSQL = "localhost";
        PORTMYSQL = "3306";
        USERMYSQL = "root";
        PWMYSQL = "";
        DBMYSQL = "";
        PATHMYSQL = "";
        SIDMYSQL = "";
        SERVICENAMEMYSQL = "";
        SCHEMAMYSQL = "";
        // A template, not a usable URL: the cfg.* words are placeholder text that this method does
        // not replace.
        URLDIRECTE = "jdbc:mysql://cfg.host:cfg.port/cfg.databaseName";

        /*valeurs par defaut de la mémoire des derniéres entrées postgre*/
        SQLPOSTGRE = "POSTGRE";
        POSTGRESQL = "POSTGRESQL";
        PORTPOSTGRE = "5432";
        SERVERPOSTGRE = "localhost";
        USERPOSTGRE = "postgres";
        PWPOSTGRE = "";
        DBPOSTGRE = "";
        PATHPOSTGRE = "";
        SIDPOSTGRE = "";
        SERVICENAMEPOSTGRE = "";
        SCHEMAPOSTGRE = "";
        URLDIRECTEPOSTGRE = "jdbc:postgresql://cfg.host:cfg.port/cfg.databaseName";

        /*valeurs par defaut de la mémoire des derniéres entrées derby*/
        SQLDERBY = "DERBY";
        DERBY = "DERBY";
        PORTDERBY = "1527";
        SERVERDERBY = "localhost";
        USERDERBY = "";
        PWDERBY = "";
        DBDERBY = "";
        PATHDERBY = "";
        SIDDERBY = "";
        SERVICENAMEDERBY = "";
        SCHEMADERBY = "";
        // The brackets list alternatives split by "|": a file path or an in-memory database, both
        // with create=true.
        URLDIRECTEDERBY = "jdbc:derby:[cfg.filePath;create=true |memory:cfg.databaseName;create=true]";

        /*valeurs par defaut de la mémoire des derniéres entrées FIREBIRD*/
        SQLFIREBIRD = "FIREBIRD";
        FIREBIRD = "FIREBIRD";
        PORTFIREBIRD = "3050";
        SERVERFIREBIRD = "localhost";
        USERFIREBIRD = "SYSDBA";
        PWFIREBIRD = "masterkey";
        DBFIREBIRD = "";
        PATHFIREBIRD = "";
        SIDFIREBIRD = "";
        SERVICENAMEFIREBIRD = "";
        SCHEMAFIREBIRD = "";
        URLDIRECTEFIREBIRD = "jdbc:firebirdsql://cfg.host/cfg.filePath";

        /*valeurs par defaut de la mémoire des derniéres entrées ACCESS*/
        SQLACCESS = "ACCESS";
        // No default port is kept for this engine.
        PORTACCESS = "";
        SERVERACCESS = "localhost";
        USERACCESS = "";
        PWACCESS = "";
        DBACCESS = "";
        PATHACCESS = "";
        SIDACCESS = "";
        SERVICENAMEACCESS = "";
        SCHEMAACCESS = "";
        URLDIRECTEACCESS = "";

        /*valeurs par defaut de la mémoire des derniéres entrées ORACLE*/
        SQLORACLE = "SQLORACLE";
        ORACLE = "ORACLE";
        SERVERORACLE = "localhost";
        PORTORACLE = "1521";
        USERORACLE = "system";
        PWORACLE = "";
        DBORACLE = "";
        PATHORACLE = "";
        SIDORACLE = "";
        SERVICENAMEORACLE = "";
        SCHEMAORACLE = "";
        // Two forms: a service name after "//host:port/", or a SID after "host:port:". This is why
        // the SID and SERVICENAME fields are both kept.
        URLDIRECTEORACLE = "jdbc:oracle:thin:@[//cfg.host:cfg.port/cfg.serviceName |cfg.host:cfg.port:cfg.sid]";

        /*valeurs par defaut de la mémoire des derniéres entrées SQLServeur*/
        SQLSERVER = "SQLSERVER";
        PORTSQLSERVER = "";
        SERVERSQLSERVER = "localhost";
        USERSQLSERVER = "";
        PWSQLSERVER = "";
        DBSQLSERVER = "";
        PATHSQLSERVER = "";
        SIDSQLSERVER = "";
        SERVICENAMESQLSERVER = "";
        SCHEMASQLSERVER = "";
        URLDIRECTESQLSERVER = "jdbc:sqlserver://cfg.host:cfg.port;databaseName=cfg.databaseName";

        /*valeurs par defaut de la mémoire des derniéres entrées sqlite*/
        SQLITE = "SQLITE";
        // Only cfg.filePath appears in the SQLite template, so server, port and user stay empty.
        PORTSQLITE = "";
        SERVERSQLITE = "";
        USERSQLITE = "";
        PWSQLITE = "";
        DBSQLITE = "";
        PATHSQLITE = "";
        SIDSQLITE = "";
        SERVICENAMESQLITE = "";
        SCHEMASQLITE = "";
        URLDIRECTESQLITE = "jdbc:sqlite:cfg.filePath";

        /*valeurs par defaut de la mémoire des derniéres entrées HSQLDB*/
        HSQLDB = "HSQLDB";
        // No port or server default here; the template names only a file path or an in-memory
        // name.
        PORTHSQLDB = "";
        SERVERHSQLDB = "";
        USERHSQLDB = "sa";
        PWHSQLDB = "";
        DBHSQLDB = "";
        PATHHSQLDB = "";
        SIDHSQLDB = "";
        SERVICENAMEHSQLDB = "";
        SCHEMAHSQLDB = "";
        URLDIRECTEHSQLDB = "jdbc:hsqldb:[file:cfg.filePath|mem:cfg.databaseName]";

        /*valeurs par defaut de la mémoire des derniéres entrées MARIADB*/
        MARIADB = "MARIADB";
        SERVERMARIADB = "localhost";
        PORTMARIADB = "3307";
        USERMARIADB = "root";
        PWMARIADB = "";
        DBMARIADB = "";
        PATHMARIADB = "";
        SIDMARIADB = "";
        SERVICENAMEMARIADB = "";
        SCHEMAMARIADB = "";
        URLDIRECTEMARIADB = "jdbc:mariadb://cfg.host:cfg.port/cfg.databaseName";

        /*valeurs par defaut de la mémoire des derniéres entrées DB2*/
        DB2 = "DB2";
        SERVERDB2 = "localhost";
        PORTDB2 = "50000";
        USERDB2 = "db2inst1";
        PWDB2 = "";
        DBDB2 = "";
        PATHDB2 = "";
        SIDDB2 = "";
        SERVICENAMEDB2 = "";
        SCHEMADB2 = "";
        URLDIRECTEDB2 = "jdbc:db2://cfg.host:cfg.port/cfg.databaseName";

        /*valeurs par defaut de la mémoire des derniéres entrées H2*/
        H2 = "H2";
        SERVERH2 = "localhost";
        PORTH2 = "9092";
        USERH2 = "sa";
        PWH2 = "";
        DBH2 = "";
        PATHH2 = "";
        SIDH2 = "";
        SERVICENAMEH2 = "";
        SCHEMAH2 = "";
        URLDIRECTEH2 = "jdbc:h2:[file:cfg.filePath |mem:cfg.databaseName]";

    }
}
