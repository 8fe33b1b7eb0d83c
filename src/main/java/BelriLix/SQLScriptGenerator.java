/*
 * Produces a SQL creation script from MLD entities or from a ready Database.
 * generateDatabaseScriptFromMLDEntite builds the Database with ParserMldTables and resolves the
 * system name, then generateDatabaseScript writes a header and one block per table through
 * generateCreateTable. generateCreateTable returns the table and index text but pushes each
 * foreign key, as an ALTER TABLE statement, onto a list shared across tables. That list is written
 * only after every table.
 */
package BelriLix;

import IhmMLD2.MLDEntite2;

import Merise.Domaine;

import ihm.Principale;

import java.util.ArrayList;
import java.util.List;

public class SQLScriptGenerator {

    /**
     * Set on every call of generateDatabaseScriptFromMLDEntite; being static, it holds the window
     * from the latest call for all users of the class.
     */
    static Principale frm;

    public static String generateDatabaseScriptFromMLDEntite(Principale frm, List<MLDEntite2> entiteList, String dbName, String sgbdType, List<Domaine> domaines) {
        // Any exception is returned as its toString in place of the script. An unknown sgbdType,
        // for instance, gives a null dbms, and dbms.toString() in the header then throws
        // NullPointerException.
        try {
            SQLScriptGenerator.frm = frm;
            Database db = ParserMldTables.createDataBase(entiteList, dbName, domaines);
            SGBDEnum sgbd = SGBDEnum.getByString(sgbdType);
            return generateDatabaseScript(db, sgbd);
        } catch (Exception ex) {
            return ex.toString();
        }
    }

    public static String generateDatabaseScript(Database db, SGBDEnum dbms) {

        StringBuilder sb = new StringBuilder();
        List<String> deferredFKs = new ArrayList<>();

        sb.append("-- ----------------------------------------------------------\n");
        sb.append("--         Script ").append(dbms.toString()).append("\n");
        sb.append("-- ----------------------------------------------------------\n\n");

        // Tables are written in the Database's order; foreign keys are kept out of these blocks,
        // so a table may reference one that appears later in the script.
        for (Table table : db.getTables()) {
            sb.append(generateCreateTable(table, dbms, deferredFKs)).append("\n\n");
        }

        // Ajout des contraintes FK déférées à la fin
        for (String fk : deferredFKs) {
            sb.append(fk).append("\n");
        }

        return sb.toString();
    }

    /**
     * deferredFKs must be a mutable list owned by the caller; this method only appends to it, and
     * its foreign keys are absent from the returned text.
     */
    public static String generateCreateTable(Table table, SGBDEnum dbms, List<String> deferredFKs) {

        StringBuilder sb = new StringBuilder();
        sb.append("-- ----------------------------\n");
        sb.append("-- Table: ").append(table.getName()).append("\n");

        if (table.getComment() != null) {
            // The table comment is appended to the dash line itself, with no line break between
            // them.
            sb.append("-- ----------------------------");
            sb.append(table.getComment()).append("\n");
        }

        sb.append("CREATE TABLE ").append(table.getName()).append(" (\n");

        List<String> columns = new ArrayList<>();

        for (Column col : table.getColumns()) {
            StringBuilder colDef = new StringBuilder();
            // Clause order per column is type, NOT NULL, identity, DEFAULT, UNIQUE, CHECK. A comment
            // goes on the line above, so the comma that follows the column stays outside it.
            colDef.append("  ").append(col.getName())
                    .append(" ").append(SQLTypeMapper.mapType(col.getDataType().name(), dbms, col));

            if (!col.isNullable()) {
                colDef.append(" NOT NULL");
            }

            if (col.isAutoIncrement()) {
                colDef.append(autoIncrementSyntax(dbms));
            }

            if (col.getDefaultValue() != null && col.getDefaultValue().trim().length() > 0) {
                colDef.append(" DEFAULT ").append(col.getDefaultValue());
            }

            if (col.isUnique()) {
                colDef.append(" UNIQUE");
            }

            if (col.getCheckExpression() != null && !col.getCheckExpression().trim().isEmpty()) {
                colDef.append(" CHECK (").append(col.getCheckExpression()).append(")");
            }

            if (col.getComment() != null && !col.getComment().trim().isEmpty()) {
                colDef.insert(0, "  -- " + col.getComment() + "\n");
            }

            columns.add(colDef.toString());
        }

        // Writes the merged primary key's columns but not the key's name; a key with no columns
        // writes no PRIMARY KEY clause.
        if (table.getPrimaryKey() != null && !table.getPrimaryKey().getColumns().isEmpty()) {
            columns.add("  PRIMARY KEY (" + String.join(", ", table.getPrimaryKey().getColumns()) + ")");
        }

        for (CheckConstraint check : table.getCheckConstraints()) {
            columns.add("  CONSTRAINT " + check.getName() + " CHECK (" + check.getExpression() + ")");
        }

        for (UniqueConstraint uc : table.getUniqueConstraints()) {
            columns.add("  CONSTRAINT " + uc.getName() + " UNIQUE (" + String.join(", ", uc.getColumns()) + ")");
        }

        // Table-level clauses share the list with the columns, so the join puts commas between all
        // entries and none after the last.
        sb.append(String.join(",\n", columns)).append("\n);\n");

        // Each index follows as its own CREATE INDEX statement, with UNIQUE, FULLTEXT and SPATIAL
        // added in that order when flagged.
        for (Index idx : table.getIndexes()) {
            sb.append("\n").append("\nCREATE ");
            if (idx.isUnique()) {
                sb.append("UNIQUE ");
            }
            if (idx.isFullText()) {
                sb.append("FULLTEXT ");
            }
            if (idx.isSpatial()) {
                sb.append("SPATIAL ");
            }
            sb.append("INDEX ").append(idx.getName()).append(" ON ")
                    .append(table.getName()).append(" (" + String.join(", ", idx.getColumns()) + ");\n");
        }

        // For COMMANDE this gives ALTER TABLE COMMANDE ADD CONSTRAINT FK_COMMANDE_id_client
        // FOREIGN KEY (id_client) REFERENCES CLIENT (id_client); ON DELETE and ON UPDATE appear
        // only when an action is set.
        for (ForeignKey fk : table.getForeignKeys()) {
            StringBuilder fkDef = new StringBuilder();

            fkDef.append("\n").append("ALTER TABLE ").append(table.getName())
                    .append("\n")
                    .append("  ADD CONSTRAINT ").append(fk.getName())
                    .append(" FOREIGN KEY (").append(String.join(", ", fk.getLocalColumns())).append(")\n")
                    .append("  REFERENCES ").append(fk.getReferencedTable())
                    .append(" (").append(String.join(", ", fk.getReferencedColumns())).append(")");

            if (fk.getOnDeleteAction() != null) {
                fkDef.append(" ON DELETE ").append(fk.getOnDeleteAction());
            }
            if (fk.getOnUpdateAction() != null) {
                fkDef.append(" ON UPDATE ").append(fk.getOnUpdateAction());
            }
            fkDef.append(";\n");

            // Ajouter les FK comme commandes ALTER TABLE séparées
            deferredFKs.add(fkDef.toString());
        }

        return sb.toString();
    }

    /**
     * DB2, Derby, Firebird and HSQLDB fall to the default and get no identity clause; dbms must
     * not be null.
     */
    private static String autoIncrementSyntax(SGBDEnum dbms) {
        switch (dbms) {
            case MYSQL:
            case MARIADB:
            case H2:
                return " AUTO_INCREMENT";
            case POSTGRESQL:
                return " GENERATED BY DEFAULT AS IDENTITY";
            case SQLSERVER:
                return " IDENTITY(1,1)";
            case ORACLE:
                return " GENERATED BY DEFAULT ON NULL AS IDENTITY";
            case SQLITE:
                return " AUTOINCREMENT";
            default:
                return "";
        }
    }
}
