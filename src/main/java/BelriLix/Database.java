package BelriLix;

import java.util.ArrayList;
import java.util.List;

/**
 * Modèle logique d'une base : un nom et ses tables, rempli par ParserMldTables.
 */
public class Database {

    private String name;
    private List<Table> tables = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Table> getTables() {
        return tables;
    }

    public void setTables(List<Table> tables) {
        this.tables = tables;
    }
}
