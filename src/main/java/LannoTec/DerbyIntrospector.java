/*
 * Reads the tables of the connection's current catalog and schema through JDBC metadata and
 * Derby's system catalog, and builds one TableInfo per table. Each TableInfo carries its columns
 * plus primary key, single-column unique, foreign key and enum information. Table names are
 * collected first and their result set closed. Then, for each table, columns are loaded into an
 * insertion-ordered map by name, which the primary key, index and foreign key passes use to look
 * up the columns they flag. Enum values come last, from CHECK definitions that contain " IN ".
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
import java.util.regex.Pattern;

public class DerbyIntrospector implements DatabaseIntrospector {

    @Override
    public List<TableInfo> introspectTables(Connection conn) throws SQLException {
		// Turns autocommit off on the caller's connection, and it is not switched back before
		// returning.
		conn.setAutoCommit(false);
        List<TableInfo> tables = new ArrayList<>();
        DatabaseMetaData meta = conn.getMetaData();
		String catalog = conn.getCatalog();
		String schema = conn.getSchema();

		// Paso 1: cargar todos los nombres de tabla primero
		List<String> tableNames = new ArrayList<>();
		try (ResultSet tableRs = meta.getTables(catalog, schema, "%", new String[]{"TABLE"})) {
			while (tableRs.next()) {
				tableNames.add(tableRs.getString("TABLE_NAME"));
			}
		}
		
        for (String tableName : tableNames) {
			TableInfo table = new TableInfo();
			table.name = tableName;

			// Columns info (se va a cargar en un HashMap para después facilitar definir PK y FK
			// 1. Columnas
			Map<String, ColumnInfo> colMap = new LinkedHashMap<>();
			try (ResultSet colRs = meta.getColumns(catalog, schema, tableName, "%")) {
				while (colRs.next()) {
					ColumnInfo col = new ColumnInfo();
					col.name = colRs.getString("COLUMN_NAME");
					col.dataType = colRs.getString("TYPE_NAME");
					col.size = colRs.getInt("COLUMN_SIZE");
					col.decimalDigits = colRs.getInt("DECIMAL_DIGITS");
					col.isNullable = "YES".equalsIgnoreCase(colRs.getString("IS_NULLABLE"));
					col.isAutoIncrement = "YES".equalsIgnoreCase(colRs.getString("IS_AUTOINCREMENT"));
					col.isPrimaryKey = false;
					col.isUnique = false;
					colMap.put(col.name, col);
					table.columns.add(col);
				}
			}

			// 2. Clave primaria
			try (ResultSet pkRs = meta.getPrimaryKeys(catalog, schema, tableName)) {
				while (pkRs.next()) {
					String colName = pkRs.getString("COLUMN_NAME");
					ColumnInfo col = colMap.get(colName);
					// Key columns missing from colMap are skipped rather than added.
					if (col != null) col.isPrimaryKey = true;
				}
			}

			// 3. Restricción UNIQUE // Unique es solo un índice único
			try (ResultSet indexRs = meta.getIndexInfo(catalog, schema, tableName, true, false)) {
				DatabaseIntrospector.marquerColonnesUniques(indexRs, colMap);
			}

			// 4. Foráneas
			try (ResultSet fkRs = meta.getImportedKeys(catalog, schema, tableName)) {
				while (fkRs.next()) {
					ForeignKeyInfo fk = new ForeignKeyInfo();
					fk.columnName = fkRs.getString("FKCOLUMN_NAME");
					fk.referencedTable = fkRs.getString("PKTABLE_NAME");
					fk.referencedColumn = fkRs.getString("PKCOLUMN_NAME");
					// Each row is kept even when its column is not in colMap, so a two-column
					// foreign key gives two entries.
					table.foreignKeys.add(fk);
					if (colMap.containsKey(fk.columnName)) {
						colMap.get(fk.columnName).isForeignKey = true;
					}
				}
			}

			// 5. Enums por restricción CHECK con IN (val1, val2…)
			try (PreparedStatement stmt = conn.prepareStatement(
				"SELECT cc.CHECKDEFINITION AS CHECK_DEFINITION " +
					"FROM SYS.SYSCHECKS cc " +
					"JOIN SYS.SYSCONSTRAINTS c ON c.CONSTRAINTID = cc.CONSTRAINTID " +
					"JOIN SYS.SYSTABLES t ON t.TABLEID = c.TABLEID " +
					"JOIN SYS.SYSSCHEMAS s ON s.SCHEMAID = t.SCHEMAID " +
					"WHERE t.TABLENAME = ? AND s.SCHEMANAME = ?")) {
				// The check rows carry no column, so only the table and schema filter ties a check
				// to this table; with a null schema the equality matches no row.
				stmt.setString(1, tableName.toUpperCase());
				stmt.setString(2, schema);

				try (ResultSet rs = stmt.executeQuery()) {
					while (rs.next()) {
						String checkDef = rs.getString("CHECK_DEFINITION");
						if (checkDef != null && checkDef.toUpperCase().contains(" IN ")) {
							// Asociar enum al campo correspondiente
							for (ColumnInfo col : table.columns) {
								// A check is linked to every column whose name occurs as a whole
								// word in its definition text.
								if (Pattern.compile("\\b" + Pattern.quote(col.name) + "\\b").matcher(checkDef).find()) {
									List<String> enumVals = extractEnumValuesFromCheck(checkDef);
									if (!enumVals.isEmpty()) {
										// Every matching check appends its values, so two checks
										// on one column both contribute.
										col.enumValues.addAll(enumVals);
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Silenciar si no hay soporte para esta consulta
			}

			
			// Reached even when the check query failed, because the catch above swallows any
			// exception from that block; the table then simply has no enum values.
			tables.add(table);
        }

        return tables;
    }
	
	/**
	 * Takes the text between the first "(" after " IN " and the next ")", splits it on commas,
	 * trims each part and drops single quotes. Example: "(STATUS IN ('A', 'B'))" gives [A, B] and
	 * "(N IN (1, 2))" gives [1, 2]. Text without " IN ", or without the parentheses after it,
	 * gives an empty list.
	 */
	private List<String> extractEnumValuesFromCheck(String checkText) {
		List<String> values = new ArrayList<>();
		if (checkText == null)
			return values;
		int inIndex = checkText.toUpperCase().indexOf(" IN ");
		if (inIndex != -1) {
			int openParen = checkText.indexOf("(", inIndex);
			int closeParen = checkText.indexOf(")", openParen);
			if (openParen != -1 && closeParen != -1) {
				String inValues = checkText.substring(openParen + 1, closeParen);
				for (String val : inValues.split(",")) {
					values.add(val.trim().replace("'", ""));
				}
			}
		}
		return values;
	}


}
