/*
 * Holds one relation between two tables as plain bean properties that Jackson can bind, plus a
 * combined key built from both table names.
 */
package RennoFen;

public class RelationIA {
    private String tableAvecForeignKey;
    private String relation;
    private String tabledelaForeignKey;

    public String getTableAvecForeignKey() {
        return tableAvecForeignKey;
    }

    public void setTableAvecForeignKey(String tableAvecForeignKey) {
        this.tableAvecForeignKey = tableAvecForeignKey;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getTabledelaForeignKey() {
        return tabledelaForeignKey;
    }

    public void setTabledelaForeignKey(String tabledelaForeignKey) {
        this.tabledelaForeignKey = tabledelaForeignKey;
    }
    /**
     * The two names are joined with no separator, so "ab"+"c" and "a"+"bc" both give "abc"; a null
     * name appears as "null".
     */
    public String getNomDesDeuxTable(){
        return this.tableAvecForeignKey + this.tabledelaForeignKey;
    }
}
