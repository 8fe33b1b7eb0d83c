package SQLParser2;

import java.util.List;

/**
 * Un index lu dans un script : son nom, son type et ses colonnes.
 */
public class SQLIndex {

    private String name;
    private String type;
    private List<String> columns;

    public SQLIndex(String name, String type, List<String> columns) {
        this.name = name;
        this.type = type;
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public List<String> getColumns() {
        return columns;
    }
}
