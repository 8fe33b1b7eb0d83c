package LannoTec;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Interfaz general que cada motor debe implementar.
 */
public interface DatabaseIntrospector {
    /**
     * Builds one TableInfo per table found. SQLException from metadata calls propagates to the
     * caller.
     */
    public List<TableInfo> introspectTables(Connection conn) throws SQLException;

    /**
     * Reads the rows of a getIndexInfo result and marks unique each column that alone makes up a
     * unique index, primary key columns included; the columns of a multi-column index are not.
     * Rows of a non-unique index, without a column name or naming a column outside colMap are
     * skipped.
     */
    static void marquerColonnesUniques(ResultSet idxRs, Map<String, ColumnInfo> colMap) throws SQLException {
        Map<String, List<String>> colsByIndex = new LinkedHashMap<>();
        while (idxRs.next()) {
            String colName = idxRs.getString("COLUMN_NAME");
            if (colName != null && colMap.containsKey(colName) && !idxRs.getBoolean("NON_UNIQUE")) {
                colsByIndex.computeIfAbsent(idxRs.getString("INDEX_NAME"), k -> new ArrayList<>()).add(colName);
            }
        }
        for (List<String> cols : colsByIndex.values()) {
            if (cols.size() == 1) colMap.get(cols.get(0)).isUnique = true;
        }
    }
}
