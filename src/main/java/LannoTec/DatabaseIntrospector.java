package LannoTec;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * Interfaz general que cada motor debe implementar.
 */
public interface DatabaseIntrospector {
    /**
     * Builds one TableInfo per table found. SQLException from metadata calls propagates to the
     * caller.
     */
    public List<TableInfo> introspectTables(Connection conn) throws SQLException;
}
