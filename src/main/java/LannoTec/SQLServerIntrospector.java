/*
 * Builds TableInfo entries for the connection's current SQL Server schema. Tables, columns,
 * primary keys, foreign keys and unique indexes come from JDBC DatabaseMetaData, and a query on
 * the sys catalog views then reads CHECK constraints of the form [col] IN (...) to fill each
 * column's enum values. Within a table, columns are loaded into a name-keyed map before the key
 * and index passes, which only flag columns already in that map. The CHECK pass runs last and
 * reaches tables through a name map built in the first pass.
 */
package LannoTec;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLServerIntrospector implements DatabaseIntrospector {

    @Override
    public List<TableInfo> introspectTables(Connection conn) throws SQLException {
        List<TableInfo> tables = new ArrayList<>();
        DatabaseMetaData metaData = conn.getMetaData();
        String schema = conn.getSchema();

        // Keyed by exact table name so that CHECK-constraint rows, which arrive for any table in
        // the schema, can be routed to the right TableInfo.
        Map<String, TableInfo> tableMap = new HashMap<>();

        // 1. Récupérer les tables
        try (ResultSet tableRs = metaData.getTables(null, schema, "%", new String[]{"TABLE"})) {
        	while (tableRs.next()) 
        	{
	            String tableName = tableRs.getString("TABLE_NAME");
	            TableInfo table = new TableInfo();
	            table.name = tableName;
	            tables.add(table);
	            tableMap.put(tableName, table);
        	}
		}

        // 2. Parcourir chaque table pour construire les colonnes
        for (TableInfo table : tables) {
            // Insertion-ordered map from column name to ColumnInfo, rebuilt per table; a key or
            // index entry naming a column that getColumns did not return is ignored by the later
            // passes.
            Map<String, ColumnInfo> colMap = new LinkedHashMap<>();

            // 2.1 Récupérer colonnes
            try (ResultSet colRs = metaData.getColumns(null, schema, table.name, "%")) {
            	while (colRs.next())
            	{
                	ColumnInfo col = new ColumnInfo();
                    col.name = colRs.getString("COLUMN_NAME");
                    col.dataType = colRs.getString("TYPE_NAME");
                    col.size = colRs.getInt("COLUMN_SIZE");
                    col.decimalDigits = colRs.getInt("DECIMAL_DIGITS");
                    // Metadata reports YES, NO or an empty string, and only YES (any case) counts
                    // as true, so an unknown value reads as false.
                    col.isNullable = "YES".equalsIgnoreCase(colRs.getString("IS_NULLABLE"));
                    col.isAutoIncrement = "YES".equalsIgnoreCase(colRs.getString("IS_AUTOINCREMENT"));
                    colMap.put(col.name, col);
                    table.columns.add(col);
            	}
			}

            // 2.2 Récupérer clé primaire
            try (ResultSet pkRs = metaData.getPrimaryKeys(null, schema, table.name)) {
                 while (pkRs.next())
                 {
                   String colName = pkRs.getString("COLUMN_NAME");
                    if (colMap.containsKey(colName)) {
                        colMap.get(colName).isPrimaryKey = true;
                    }
                }
            }
                   

            // 2.3 Récupérer clés étrangères
            try (ResultSet fkRs = metaData.getImportedKeys(null, schema, table.name)) {
                while (fkRs.next()) 
                {
                	ForeignKeyInfo fk = new ForeignKeyInfo();
                    fk.columnName = fkRs.getString("FKCOLUMN_NAME");
                    fk.referencedTable = fkRs.getString("PKTABLE_NAME");
                    fk.referencedColumn = fkRs.getString("PKCOLUMN_NAME");
                    // Each imported-key row is recorded on its own, so a composite foreign key
                    // yields one ForeignKeyInfo per column.
                    table.foreignKeys.add(fk);

                    if (colMap.containsKey(fk.columnName)) {
                        colMap.get(fk.columnName).isForeignKey = true;
                    }
                }
            }
            // 2.4 Récupérer index uniques
            try (ResultSet idxRs = metaData.getIndexInfo(null, schema, table.name, true, false)) {
                // A column is unique only when it alone makes up a unique index.
                DatabaseIntrospector.marquerColonnesUniques(idxRs, colMap);
            }
        }
        // Joins each CHECK constraint to every column whose bracketed name appears in its
        // definition followed by ] IN (. In the text block \\[ becomes \[ in SQL, and ESCAPE makes
        // it a literal bracket rather than the start of a LIKE character set.
        String enumQuery = """
                SELECT t.name AS table_name, c.name AS column_name, cc.definition
                FROM sys.check_constraints cc
                JOIN sys.tables t ON cc.parent_object_id = t.object_id
                JOIN sys.schemas s ON t.schema_id = s.schema_id
                JOIN sys.columns c ON c.object_id = t.object_id AND cc.definition LIKE '%\\[' + c.name + '] IN (%' ESCAPE '\\'
                WHERE s.name = ?
                """;
         
        try (PreparedStatement stmt = conn.prepareStatement(enumQuery)) {
            stmt.setString(1, schema);
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    String tableName = rs.getString("table_name");
                    String columnName = rs.getString("column_name");
                    String condition = rs.getString("definition");

                    if (tableMap.containsKey(tableName)) {
                        TableInfo table = tableMap.get(tableName);
                        for (ColumnInfo col : table.columns) {
                            // Column names are compared ignoring case and the first match ends the
                            // search; rows for tables not found in the first pass are skipped.
                            if (col.name.equalsIgnoreCase(columnName)) {
                                List<String> enumVals = extractEnumValuesSQLServer(condition, columnName);
                                if (!enumVals.isEmpty()) {
                                    col.enumValues.addAll(enumVals);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        return tables;
    }
    /**
     * Analyse la condition CHECK d'une colonne SQL Server et en extrait les valeurs ENUM.
     * Ex : [Gender] IN (N'M', N'F') → ['M', 'F']
     */
    private List<String> extractEnumValuesSQLServer(String condition, String columnName) {
        List<String> values = new ArrayList<>();
        // Early exit: a null definition, or one without the letters IN anywhere, yields an empty
        // list.
        if (condition == null || !condition.toUpperCase().contains("IN")) return values;

        // expression régulière pour extraire les entités en [ColumnName] IN (...)
        String regex = "\\[" + Pattern.quote(columnName) + "\\]\\s+IN\\s*\\(([^)]+)\\)";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(condition);

        if (matcher.find()) 
        {
            String inside = matcher.group(1); // contenu entre les parenthèses
            String[] tokens = inside.split(",");

            for (String tok : tokens) {
                // enlève préfixes (N') et quotes
                String cleaned = tok.trim()
                                    .replaceAll("^N?'|^N?\"|\"$|'$", "");
                // Tokens that clean to nothing, such as '', are dropped.
                if (!cleaned.isEmpty()) {
                    values.add(cleaned);
                }
            }
        }

        return values;
    }
}
