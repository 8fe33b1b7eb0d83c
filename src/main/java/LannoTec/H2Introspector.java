/*
 * Reads the tables of the connection's current catalog and schema through JDBC metadata and builds
 * a TableInfo per table with its columns and their primary key, foreign key and single-column
 * unique flags. Enum values are then added from H2's INFORMATION_SCHEMA check constraints. Columns
 * go into an insertion-ordered map by name, which the key and index passes use to flag them, while
 * the check pass scans the column list by name instead. The table result set stays open for the
 * whole loop.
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

public class H2Introspector implements DatabaseIntrospector {

    @Override
    public List<TableInfo> introspectTables(Connection conn) throws SQLException {
        List<TableInfo> tables = new ArrayList<>();
        DatabaseMetaData metaData = conn.getMetaData();

		String catalog = conn.getCatalog();
		String schema = conn.getSchema();
        try (ResultSet tableRs = metaData.getTables(catalog, schema, "%", new String[]{"TABLE"})) {

        while (tableRs.next()) {
			String tableName = tableRs.getString("TABLE_NAME");
			TableInfo table = new TableInfo();
			table.name = tableName;

			Map<String, ColumnInfo> colMap = new LinkedHashMap<>();

			try (ResultSet columns = metaData.getColumns(catalog, schema, tableName, "%")) {
				while (columns.next()) {
					ColumnInfo col = new ColumnInfo();
					col.name = columns.getString("COLUMN_NAME");
					col.dataType = columns.getString("TYPE_NAME");
					col.size = columns.getInt("COLUMN_SIZE");
					col.decimalDigits = columns.getInt("DECIMAL_DIGITS");
					col.isNullable = "YES".equalsIgnoreCase(columns.getString("IS_NULLABLE"));
					col.isAutoIncrement = "YES".equalsIgnoreCase(columns.getString("IS_AUTOINCREMENT"));

					colMap.put(col.name, col);
					table.columns.add(col);
				}
			}

			// Clave primaria
			try (ResultSet pk = metaData.getPrimaryKeys(catalog, schema, tableName)) {
				while (pk.next()) {
					String colName = pk.getString("COLUMN_NAME");
					// Key columns missing from colMap are skipped.
					if (colMap.containsKey(colName)) {
						colMap.get(colName).isPrimaryKey = true;
					}
				}
			}

			// Clave foránea
			try (ResultSet fk = metaData.getImportedKeys(catalog, schema, tableName)) {
				while (fk.next()) {
					ForeignKeyInfo fki = new ForeignKeyInfo();
					fki.columnName = fk.getString("FKCOLUMN_NAME");
					fki.referencedTable = fk.getString("PKTABLE_NAME");
					fki.referencedColumn = fk.getString("PKCOLUMN_NAME");
					// Every row is kept, one per column of a composite key.
					table.foreignKeys.add(fki);

					if (colMap.containsKey(fki.columnName)) {
						colMap.get(fki.columnName).isForeignKey = true;
					}
				}
			}

			// UNIQUE constraint
			try (ResultSet indexes = metaData.getIndexInfo(catalog, schema, tableName, false, false)) {
				// unique=false returns every index, so the NON_UNIQUE test keeps only unique ones.
				// Rows without a column name are skipped. A column is unique only when it alone
				// makes up a unique index.
				DatabaseIntrospector.marquerColonnesUniques(indexes, colMap);
			}

			// ENUMs vía CHECK constraints (TEXT almacenado)
			try (PreparedStatement stmt = conn.prepareStatement(
					"SELECT CHECK_CONSTRAINT FROM INFORMATION_SCHEMA.CHECK_CONSTRAINTS WHERE TABLE_NAME = ?")) {
				// The table name is passed exactly as the metadata returned it, with no schema
				// filter.
				stmt.setString(1, tableName);
				try (ResultSet rs = stmt.executeQuery()) {
					while (rs.next()) {
						String check = rs.getString("CHECK_CONSTRAINT");
						// Values come from every quoted literal of any check, not only IN lists,
						// so "C IN ('A','B')" and "C = 'A' OR C = 'B'" both give [A, B].
						List<String> enumVals = extractEnumValuesFromCheck(check);
						// With a null check text the matcher call below throws; the catch absorbs
						// it, and the table's remaining checks are skipped.
						for (ColumnInfo col : table.columns) {
							// A check is linked to every column whose name occurs as a whole word
							// in its text.
							if (Pattern.compile("\\b" + Pattern.quote(col.name) + "\\b").matcher(check).find()) {
								// Every matching check appends, so repeats across checks stay.
								col.enumValues.addAll(enumVals);
							}
						}
					}
				}
			} catch (Exception e) {
				// No falla si el motor no tiene CHECK CONSTRAINTS
			}

			// Reached even if the check query failed, since any exception there is swallowed.
			tables.add(table);
		}
		}

        return tables;
    }

	private List<String> extractEnumValuesFromCheck(String checkText) {
		List<String> values = new ArrayList<>();
		if (checkText == null) return values;
		Matcher matcher = Pattern.compile("'([^']*)'").matcher(checkText);
		while (matcher.find()) {
			values.add(matcher.group(1));
		}
		return values;
	}

}
