package LannoTec;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SQLiteIntrospector implements DatabaseIntrospector {

    @Override
    public List<TableInfo> introspectTables(Connection conn) throws SQLException {
    	 List<TableInfo> tables = new ArrayList<>();
         DatabaseMetaData metaData = conn.getMetaData();

         try (ResultSet tableRs = metaData.getTables(null, null, "%", new String[]{"TABLE"})) {
         while (tableRs.next()) 
         {
             String tableName = tableRs.getString("TABLE_NAME");
             TableInfo table = new TableInfo();
             table.name = tableName;
             // nom échappé pour les littéraux des PRAGMA
             String quotedName = tableName.replace("'", "''");

             Map<String, ColumnInfo> colMap = new LinkedHashMap<>();

             // 1. Colonnes + PK
             try (Statement stmt = conn.createStatement(); ResultSet cols = stmt.executeQuery("PRAGMA table_info('" + quotedName + "')"))
             {
                 while (cols.next()) 
                 {
                     ColumnInfo col = new ColumnInfo();
                     col.name = cols.getString("name");
                     col.dataType = cols.getString("type");
                     // Reads by column position with a fallback: if the driver cannot supply that
                     // position, the catch sets size, and on the next line decimalDigits, to zero.
                     try { col.size = cols.getInt(7); } catch (SQLException e) { col.size = 0; }
                     try { col.decimalDigits = cols.getInt(9); } catch (SQLException e) { col.decimalDigits = 0; }
                     col.isNullable = cols.getInt("notnull") == 0;
                     // pk holds the column's 1-based position in the primary key and 0 otherwise,
                     // so any positive value marks a member of a single or composite key.
                     col.isPrimaryKey = cols.getInt("pk") > 0;
                     col.isAutoIncrement = false; // Sera ajusté ci-dessous

                     colMap.put(col.name, col);
                     table.columns.add(col);
                 }
             }

             // 2. Depuis sqlite_master : détecter AUTOINCREMENT
             try (PreparedStatement stmt = conn.prepareStatement("SELECT sql FROM sqlite_master WHERE name = ?"))
             {
                 stmt.setString(1, tableName);
                 ResultSet rs = stmt.executeQuery();

                 if (rs.next()) 
                 {
                     String ddl = rs.getString("sql");
                     // The whole DDL is searched case-insensitively, so the flag applies to the
                     // table as a whole rather than to a named column.
                     if (ddl != null && ddl.toUpperCase().contains("AUTOINCREMENT")) 
                     {
                         // Appliquer sur toutes les PK entières
                         for (ColumnInfo col : table.columns) 
                         {
                             // Every primary-key column whose declared type contains INT, such as
                             // INTEGER or BIGINT, is marked; a TEXT key stays false.
                             if (col.isPrimaryKey && col.dataType.toUpperCase().contains("INT"))
                             {
                                 col.isAutoIncrement = true;
                             }
                         }
                     }
                 }
             }

             // 3. Clés étrangères
             try (Statement stmt = conn.createStatement(); ResultSet fkRs = stmt.executeQuery("PRAGMA foreign_key_list('" + quotedName + "')")) {
                 while (fkRs.next()) 
                 {
                     ForeignKeyInfo fk = new ForeignKeyInfo();
                     fk.columnName = fkRs.getString("from");
                     fk.referencedTable = fkRs.getString("table");
                     fk.referencedColumn = fkRs.getString("to");
                     table.foreignKeys.add(fk);

                     // Only columns known from table_info get flagged, though the foreign key
                     // itself is kept either way.
                     if (colMap.containsKey(fk.columnName)) {
                         colMap.get(fk.columnName).isForeignKey = true;
                     }
                 }
             }

             // 4. Index (dont les UNIQUE)
             try (Statement stmt = conn.createStatement(); ResultSet idxList = stmt.executeQuery("PRAGMA index_list('" + quotedName + "')"))
             {
                 while (idxList.next()) {
                     String idxName = idxList.getString("name");
                     // Only indexes reported as unique are examined further.
                     boolean isUnique = idxList.getInt("unique") == 1;

                     if (isUnique) {
                         try (Statement infoStmt = conn.createStatement();
                              ResultSet idxInfo = infoStmt.executeQuery("PRAGMA index_info('" + idxName.replace("'", "''") + "')")) {
                             // A column is unique only when it alone makes up the index.
                             List<String> cols = new ArrayList<>();
                             while (idxInfo.next()) {
                                 String colName = idxInfo.getString("name");
                                 if (colMap.containsKey(colName)) {
                                     cols.add(colName);
                                 }
                             }
                             // For UNIQUE(a, b) the list holds two names and neither column is
                             // marked, while UNIQUE(a) marks a.
                             if (cols.size() == 1) colMap.get(cols.get(0)).isUnique = true;
                         }
                     }
                 }
             }

             // Added only after all four steps, so the list never holds a partly built table.
             tables.add(table);
         }
         }

         return tables;
    }
}
