/*
 * Reads the tables visible through JDBC metadata with catalog and schema passed as null, so
 * neither narrows the search, and builds a TableInfo per table with its columns and their primary
 * key, foreign key and single-column unique flags. Each table's columns are read first into an
 * insertion-ordered map keyed by name, which the later passes use to flag columns. Enum values are
 * then taken from the table's CHECK constraints by querying Firebird's RDB$ system tables, and
 * only checks containing " IN " are parsed. Unlike the metadata passes, this query has no catch,
 * so an SQLException from it ends the whole call.
 */
package LannoTec;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FirebirdIntrospector implements DatabaseIntrospector {
    
    @Override
    public List<TableInfo> introspectTables(Connection conn) throws SQLException {
        List<TableInfo> tables = new ArrayList<>();
        DatabaseMetaData metaData = conn.getMetaData();
		// En Firebird catalog y schema se pasan como null a los metadatos
		String catalog = null;
		String schema = null;

        // 1. Obtener tablas
		try (ResultSet rsTables = metaData.getTables(catalog, schema, "%", new String[]{"TABLE"})) {
            // The table result set stays open while each table's metadata and check queries run.
            while (rsTables.next()) {
                String tableName = rsTables.getString("TABLE_NAME");
                TableInfo table = new TableInfo();
                table.name = tableName;

                //	columns info (se va a cargar en un HashMap para después facilitar definir PK y FK
				//  2. Columnas
                Map<String, ColumnInfo> colMap = new LinkedHashMap<>();
				// JDBC returns columns ordered by ordinal position, so table.columns follows the
				// table's column order.
				try (ResultSet colRs = metaData.getColumns(catalog, schema, tableName, "%")) {
                    while (colRs.next()) {
                        ColumnInfo col = new ColumnInfo();
                        col.name = colRs.getString("COLUMN_NAME");
                        col.dataType = colRs.getString("TYPE_NAME");
                        col.size = colRs.getInt("COLUMN_SIZE");
                        col.decimalDigits = colRs.getInt("DECIMAL_DIGITS");
                        col.isNullable = "YES".equalsIgnoreCase(colRs.getString("IS_NULLABLE"));
                        col.isAutoIncrement = "YES".equalsIgnoreCase(colRs.getString("IS_AUTOINCREMENT"));
                        // PK, ENUM, Foreign Key, UNIQUE las iremos llenando luego
                        col.isPrimaryKey = false;
                        // Later passes look columns up by the exact name the driver returned here.
                        colMap.put(col.name, col);
                        table.columns.add(col);
                    }
                }

                // 3. Clave primaria
				try (ResultSet pkRs = metaData.getPrimaryKeys(catalog, schema, tableName)) {
                    while (pkRs.next()) {
                        String colName = pkRs.getString("COLUMN_NAME");
						ColumnInfo col = colMap.get(colName);
						// Key columns missing from colMap are ignored.
						if (col != null) col.isPrimaryKey = true;
                    }
                }

                // 4. Foráneas
				try (ResultSet fkRs = metaData.getImportedKeys(catalog, schema, tableName)) {
                    while (fkRs.next()) {
                        ForeignKeyInfo fk = new ForeignKeyInfo();
                        fk.columnName = fkRs.getString("FKCOLUMN_NAME");
                        fk.referencedTable = fkRs.getString("PKTABLE_NAME");
                        fk.referencedColumn = fkRs.getString("PKCOLUMN_NAME");
                        // Every imported-key row is kept, one per column of a composite key,
                        // whether or not its column is in colMap.
                        table.foreignKeys.add(fk);
                        if (colMap.containsKey(fk.columnName)) {
                            colMap.get(fk.columnName).isForeignKey = true;
                        }
					}
                }
				
                // 5. Restricción UNIQUE // Unique es solo un índice único
                try (ResultSet idxRs = metaData.getIndexInfo(catalog, schema, tableName, true, false)) {
                    // Only unique indexes are returned, so a column that alone makes up one is
                    // marked unique, including primary key columns. Rows without a column name
                    // are skipped.
                    DatabaseIntrospector.marquerColonnesUniques(idxRs, colMap);
                }

                // 6. ENUM o CHECK personalizado (obtener RDB$TRIGGER_SOURCE)
                String sql = 
						"SELECT TRIM(d.RDB$FIELD_NAME) AS COLUMN_NAME, " +
						"       TRIM(t.RDB$TRIGGER_SOURCE) AS CHECK_SRC " +
						"FROM RDB$CHECK_CONSTRAINTS cc " +
						"JOIN RDB$RELATION_CONSTRAINTS rc " +
						"  ON cc.RDB$CONSTRAINT_NAME = rc.RDB$CONSTRAINT_NAME " +
						"JOIN RDB$TRIGGERS t ON t.RDB$TRIGGER_NAME = cc.RDB$TRIGGER_NAME AND t.RDB$TRIGGER_TYPE = 1 " +
						"JOIN RDB$DEPENDENCIES d ON d.RDB$DEPENDENT_NAME = t.RDB$TRIGGER_NAME AND d.RDB$DEPENDED_ON_NAME = rc.RDB$RELATION_NAME " +
						"WHERE rc.RDB$RELATION_NAME = ? AND rc.RDB$CONSTRAINT_TYPE = 'CHECK'";

                // A CHECK's source lies in its before-insert trigger (type 1), and its columns in
                // that trigger's dependencies. TRIM strips the blank padding of the CHAR system
                // fields, so COLUMN_NAME can match colMap keys exactly.
                try (PreparedStatement stmt = conn.prepareStatement(sql)) {
                    // The table name is the only filter on the check query; no schema condition
                    // applies.
                    stmt.setString(1, tableName.toUpperCase());
                    try (ResultSet rs = stmt.executeQuery()) {
                        while (rs.next()) {
                            String colName = rs.getString("COLUMN_NAME");
							String check = rs.getString("CHECK_SRC");

							if (check != null && check.toUpperCase().contains(" IN ")) {
								List<String> enumVals = extractEnumValuesFromCheck(check);
								// The join yields one row per column a check depends on, so a
								// check over two columns gives both of them its full value list; a
								// name not in colMap is skipped.
								if (colMap.containsKey(colName)) {
                                    colMap.get(colName).enumValues.addAll(enumVals);
                                }
							}
                        }
                    }
                }

				// Tables are added in the order getTables returned them.
				tables.add(table);
            }
        }

        return tables;
    }

    /**
     * Takes the text between the first "(" after " IN " and the next ")", splits it on commas,
     * trims each part and removes single quotes. Example: "CHECK (STATUS IN ('A', 'B'))" gives [A,
     * B]. Without " IN ", or without "(" and ")" after it, the list is empty.
     */
    private List<String> extractEnumValuesFromClause(String clause) {
        List<String> values = new ArrayList<>();
		int inIndex = clause.toUpperCase().indexOf(" IN ");
		if (inIndex != -1) {
            int open = clause.indexOf("(", inIndex);
            int close = clause.indexOf(")", open);
            if (open != -1 && close != -1) {
                String inside = clause.substring(open + 1, close);
				String[] parts = inside.split(",");
				for (String val : parts) {
                    values.add(val.trim().replaceAll("'", ""));
                }
            }
        }
        return values;
    }
	
	/**
	 * Parses an IN list when the text contains " IN ". Otherwise it collects every single-quoted
	 * literal, so "X = 'A' OR X = 'B'" gives [A, B]. A null text gives an empty list.
	 */
	private List<String> extractEnumValuesFromCheck(String checkText) {
		List<String> values = new ArrayList<>();
		if (checkText == null) return values;

		if (checkText.toUpperCase().contains(" IN ")) {
			return extractEnumValuesFromClause(checkText);
		} else {
			Matcher matcher = Pattern.compile("'([^']*)'").matcher(checkText);
			while (matcher.find()) values.add(matcher.group(1));
		}
		return values;
	}

}
