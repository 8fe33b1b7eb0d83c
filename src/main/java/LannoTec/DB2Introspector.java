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

/**
 * Reads tables of the connection's current catalog and schema through JDBC metadata. Enum values
 * come from CHECK text in the SYSCAT views.
 */
public class DB2Introspector implements DatabaseIntrospector {
    //versión con catalog & schema
    @Override
    public List<TableInfo> introspectTables(Connection conn) throws SQLException {
        List<TableInfo> tables = new ArrayList<>();
        DatabaseMetaData metaData = conn.getMetaData();
        // Catalog and schema from the connection restrict every metadata call below, so only
        // tables of the current schema are returned.
        String catalog = conn.getCatalog();
		String schema = conn.getSchema();

        // 1. Obtener tablas con filtro de schema
		try (ResultSet rsTables = metaData.getTables(
			catalog,
			schema,          // ← aquí forzamos el schema correcto
			"%",
			new String[]{"TABLE"})) {

			while (rsTables.next()) {
				String tableName = rsTables.getString("TABLE_NAME");
				TableInfo table = new TableInfo();
				table.name = tableName;
				
				// columns info se va a cargar en un HashMap para después facilitar definir PK y FK
				// 2. Columnas
				Map<String, ColumnInfo> colMap = new LinkedHashMap<>();
				// table.columns keeps metadata order, and colMap holds the same objects keyed by
				// name so later steps can set flags by lookup.
				try (ResultSet colRs = metaData.getColumns(catalog, schema, tableName, "%")) {
					while (colRs.next()) {
						ColumnInfo col = new ColumnInfo();
						col.name = colRs.getString("COLUMN_NAME");
						col.dataType = colRs.getString("TYPE_NAME");
						// getInt gives 0 for SQL NULL, so 0 means both "absent" and a real zero.
						col.size = colRs.getInt("COLUMN_SIZE");
						col.decimalDigits = colRs.getInt("DECIMAL_DIGITS");
						// Any value other than "YES", including null or empty, yields false.
						col.isNullable = "YES".equalsIgnoreCase(colRs.getString("IS_NULLABLE"));
						col.isAutoIncrement = "YES".equalsIgnoreCase(colRs.getString("IS_AUTOINCREMENT"));
						col.isPrimaryKey = false;
						col.isUnique = false;
						colMap.put(col.name, col);
						table.columns.add(col);
					}
				}

				// 3. Clave primaria
				try (ResultSet pkRs = metaData.getPrimaryKeys(catalog, schema, tableName)) {
					while (pkRs.next()) {
						String colName = pkRs.getString("COLUMN_NAME");
						ColumnInfo col = colMap.get(colName);
						if (col != null) col.isPrimaryKey = true;
					}
				}

				// 4. Restricción UNIQUE // Unique es solo un índice único
				try (ResultSet idxRs = metaData.getIndexInfo(catalog, schema, tableName, true, false)) {
					// With unique=true only unique indexes come back. A column that alone makes up
					// one is marked, primary key columns included; the columns of a multi-column
					// index are not.
					DatabaseIntrospector.marquerColonnesUniques(idxRs, colMap);
				}

				// 5. Foráneas
				try (ResultSet fkRs = metaData.getImportedKeys(catalog, schema, tableName)) {
					while (fkRs.next()) {
						ForeignKeyInfo fk = new ForeignKeyInfo();
						// A composite foreign key produces one entry per column pair.
						fk.columnName = fkRs.getString("FKCOLUMN_NAME");
						fk.referencedTable = fkRs.getString("PKTABLE_NAME");
						fk.referencedColumn = fkRs.getString("PKCOLUMN_NAME");
						table.foreignKeys.add(fk);
						if (colMap.containsKey(fk.columnName)) {
							colMap.get(fk.columnName).isForeignKey = true;
						}
					}
				}

				// 6. Restricción CHECK
				// 	COLNAME (SYSCAT.COLCHECKS): las columnas que usa cada check
				//  BNAME, BSCHEMA aplica con el nombre de tabla y su schema para los checks a nivel tabla
				try (PreparedStatement stmt = conn.prepareStatement(
						"SELECT C.TABNAME, C.COLNAME, R.TEXT FROM SYSCAT.CHECKS R JOIN SYSCAT.CHECKDEP D ON R.CONSTNAME = D.CONSTNAME AND R.TABSCHEMA = D.BSCHEMA AND R.TABNAME = D.BNAME JOIN SYSCAT.COLCHECKS C ON D.CONSTNAME = C.CONSTNAME AND D.BSCHEMA = C.TABSCHEMA AND D.BNAME = C.TABNAME WHERE C.TABNAME = ? AND C.TABSCHEMA = ?")) {
					stmt.setString(1, tableName.toUpperCase());
					stmt.setString(2, schema);
					try (ResultSet rs = stmt.executeQuery()) {
						while (rs.next()) {
							String colName = rs.getString("COLNAME");
							String checkText = rs.getString("TEXT");

							// Extraer valores tipo ENUM de cláusula IN - CHECK (COL IN (…)) o de
							// comparaciones COL = 'X' OR COL = 'Y'
							if (checkText != null) {
								List<String> enumVals = extractEnumValuesFromCheck(checkText);
								if (colMap.containsKey(colName)) {
									// Values are appended, never replaced.
									colMap.get(colName).enumValues.addAll(enumVals);
								}
							}
						}
					}
				}
				
				tables.add(table);
			}
		}

        return tables;
    }
    
	/**
	 * Takes the text between the first "(" after the first "IN" and the next ")". The search
	 * ignores case. Example: "STATUS in ('A', 'B')" gives [A, B].
	 */
	private List<String> extractEnumValuesFromClause(String clause) {
		List<String> values = new ArrayList<>();
		int inIdx = clause.toUpperCase().indexOf("IN");
		if (inIdx != -1) {
			int openParen = clause.indexOf("(", inIdx);
			int closeParen = clause.indexOf(")", openParen);
			if (openParen != -1 && closeParen != -1) {
				String inValues = clause.substring(openParen + 1, closeParen);
				String[] parts = inValues.split(",");
				for (String part : parts) {
					values.add(part.trim().replace("'", ""));
				}
			}
		}
		return values;
	}
	
	/**
	 * With " IN " present the list parser is used. Otherwise every single-quoted literal is
	 * collected, e.g. "C = 'X' OR C = 'Y'" gives [X, Y].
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
