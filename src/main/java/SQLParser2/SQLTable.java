/*
 * Models one SQL table whose key and index definitions arrive as raw text and are later turned
 * into structured data. The raw lists (primary key column names, foreign key clauses, index
 * clauses) are filled first; then updatePrimaryKeyList flags matching columns,
 * updateForeignKeyList parses clauses into SQLForeignKey objects, and updateIndex parses clauses
 * into SQLIndex objects. The predicates read those parsed results, so the update methods must run
 * before hasPrimaryKey, isForeignKey or iscanBeReation give meaningful answers. iscanBeReation
 * combines primary and foreign key checks to decide whether the table can serve as a link table.
 */
package SQLParser2;

import Outil.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLTable {
    String  nom;
    /**
     * Columns in declaration order; the getters hand out this same list, so changes made by
     * callers show up in the table.
     */
    List<SQLColonne> colonnes=new ArrayList<>();
    /**
     * Raw primary key column names, later matched exactly and case-sensitively against column
     * names.
     */
    List<String> primaryKeys=new ArrayList<>();
    /**
     * Raw foreign key clause text, one clause per entry, parsed by updateForeignKeyList.
     */
    List<String> foreignKeys=new ArrayList<>();
    List<String> indexes=new ArrayList<>();

    /**
     * Parsed foreign keys; update methods only append to it and never clear it, so a second
     * updateForeignKeyList call adds the same keys again.
     */
    List<SQLForeignKey> foreignKeysList=new ArrayList<>();
    List<SQLIndex> indexesList=new ArrayList<>();

    public SQLTable(String nom) {
        this.nom = nom;
    }
    //getters
    public String getNom() {
        return nom;
    }

    public List<SQLColonne> getColonnes() {
        return colonnes;
    }

    public List<String> getPrimaryKeys() {
        return primaryKeys;
    }

    public List<String> getForeignKeys() {
        return foreignKeys;
    }

    public List<String> getIndexes() {
        return indexes;
    }
    // setters
    public void setNom(String nom) {
        this.nom = nom;
    }

    public void setColonnes(List<SQLColonne> colonnes) {
        this.colonnes = colonnes;
    }

    public void setPrimaryKeys(List<String> primaryKeys) {
        this.primaryKeys = primaryKeys;
    }

    public void setForeignKeys(List<String> foreignKeys) {
        this.foreignKeys = foreignKeys;
    }

    public void setIndexes(List<String> indexes) {
        this.indexes = indexes;
    }

    public List<SQLForeignKey> getForeignKeysList() {
        return foreignKeysList;
    }

    public void setForeignKeysList(List<SQLForeignKey> foreignKeysList) {
        this.foreignKeysList = foreignKeysList;
    }
    /**
     * Recreates the list if a setter has put null in it, so adding never throws on a null list.
     */
    public void addForeignKeysList(SQLForeignKey foreignKey){
        if(this.foreignKeysList==null){
            this.foreignKeysList=new ArrayList<>();
        }
        foreignKeysList.add(foreignKey);
    }

    public List<SQLIndex> getIndexesList() {
        return indexesList;
    }

    public void setIndexesList(List<SQLIndex> indexesList) {
        this.indexesList = indexesList;
    }

    /**
     * Matches single-column keys only, anywhere in the line and in any case. For example
     * "CONSTRAINT fk FOREIGN KEY (user_id) REFERENCES users(id)" gives column user_id, table users
     * and column id. A composite list such as "(a, b)" does not match \w+ and yields null.
     */
    public SQLForeignKey parseForeignKeyLine(String line) {
            Pattern fkPattern = Pattern.compile(
                "FOREIGN KEY\\s*\\((\\w+)\\)\\s+REFERENCES\\s+(\\w+)\\s*\\((\\w+)\\)",
                Pattern.CASE_INSENSITIVE
        );

        Matcher matcher = fkPattern.matcher(line);

        if (matcher.find()) {
            String column = matcher.group(1);
            String refTable = matcher.group(2);
            String refColumn = matcher.group(3);

            return new SQLForeignKey(column, refTable, refColumn);
        }

        return null;
    }

    public void updateForeignKeyList(){// Ajoute a la liste des foreign Keys celles analysees depuis les lignes de foreign Keys
        if( foreignKeys==null||foreignKeys.isEmpty()){
            return;
        }
        if(foreignKeysList==null ){
            foreignKeysList=new ArrayList<>();
        }
        // Lines that do not parse are skipped without any error.
        for(String frk:foreignKeys){
            SQLForeignKey f=parseForeignKeyLine(frk);
            if(f!=null){
                foreignKeysList.add(f);
            }
        }
    }
    /**
     * Returns the first column whose name equals the given one exactly; the check is
     * case-sensitive with no trimming.
     */
    private SQLColonne foundColonneByName(String nom){// Trouve une colone par son nom( sinon null)
        for(SQLColonne col:this.colonnes){
            if(col.getNom().equals(nom)){
                return col;
            }
        }
        return null;
    }
    /**
     * Needs colonnes to be filled first; names with no matching column are ignored.
     */
    public void updatePrimaryKeyList(){// mise a jour de la liste des cles primaires
        if(primaryKeys==null||primaryKeys.isEmpty()){
            return;
        }
        for(String prk:this.primaryKeys){
            SQLColonne col=foundColonneByName(prk);
            if(col!=null){
                col.setIsPrimaryKey(true);
            }
        }
    }
    /**
     * Each column works out its own type through SQLColonne.updateType.
     */
    public void updateTyepAllColonne(){// mise a jour du type de chaque colone de la table
        if(this.colonnes==null||this.colonnes.isEmpty()){
            return;
        }
        for(SQLColonne col:this.colonnes){
            col.updateType();
        }
    }
    /**
     * Parses each raw index clause and appends it; clauses that do not parse are dropped.
     */
    public void updateIndex(){
        if(indexes==null||indexes.isEmpty()){
            return;
        }
        if( indexesList==null){
            indexesList=new ArrayList<>();
        }
        for(String ligne:indexes){
            SQLIndex ind=parseIndex(ligne);
            if(ind!=null){
                indexesList.add(ind);
            }
        }
    }
    /**
     * Accepts "UNIQUE INDEX idx_mail (mail, tenant)", which gives unique, name idx_mail and
     * columns [mail, tenant], as well as "INDEX idx ON (a)". A table name between ON and the
     * parenthesis, as in "INDEX idx ON t (a)", stops the match and returns null.
     */
    public static SQLIndex parseIndex(String input) {
        // Expression régulière pour matcher les deux formats
        Pattern indexPattern = Pattern.compile(
            "(UNIQUE\\s+)?INDEX\\s+(\\w+)\\s*(?:ON)?\\s*\\(([^)]+)\\)",
            Pattern.CASE_INSENSITIVE
        );
        
        Matcher matcher = indexPattern.matcher(input.trim());
        
        if (matcher.find()) {
            // Group 1 is null unless UNIQUE is present, and when present it includes the trailing
            // whitespace, so the empty check never decides anything.
            boolean isUnique = matcher.group(1) != null && !matcher.group(1).isEmpty();
            String indexName = matcher.group(2);
            String columnsPart = matcher.group(3);
            
            // Extraire les noms de colonnes
            List<String> columns = new ArrayList<>();
            for (String col : columnsPart.split(",")) {
                columns.add(col.trim());
            }
            
            // The second argument is "UNIQUE" or the empty string.
            return new SQLIndex(indexName,isUnique?"UNIQUE":"", columns);
        }
        
        return null;
    }
    ///////////////////////////////////////////////
    ////////////condition d'existence///////////////
    //////////////////////////////////////////////
    public boolean hasPrimaryKey(){
        if(this.colonnes==null ||this.colonnes.isEmpty()){
            return false;
        }
        for(SQLColonne col:this.colonnes){
            if(col.isPrimaryKey==true){
                return true;
            }
        }
        return false;
    }
    /**
     * Depends on the parsed list, so it stays false until updateForeignKeyList or
     * addForeignKeysList has added something.
     */
    public boolean hasForeignKey(){
        if(this.foreignKeysList==null||this.foreignKeysList.size()==0){
            return false;
        }
        return true;
    }
    /**
     * Checks the raw index strings, not indexesList.
     */
    public boolean hasIndex(){
        if(this.indexes==null||this.indexes.size()==0){
            return false;
        }
        return true;
    }
    /**
     * Comparison trims the given name and ignores case, so " User_Id" matches a key on user_id.
     */
    public boolean isForeignKey(String nom){// verifie si un nom de colonne existe dans la liste des cles etrangeres
        if(this.foreignKeysList==null||this.foreignKeysList.size()==0){
            return false;
        }
        for(SQLForeignKey fkey:foreignKeysList){
            if(nom.trim().toLowerCase().equals((fkey.getColumn().toLowerCase()))){
                return true;
            }
        }
        return false;
    }
    /**
     * Always returns a new list, empty rather than null when no column is flagged.
     */
    private List<SQLColonne> getPrimaryKey(){// retourne la liste des elements qui sont les cles primaires
        List<SQLColonne> list=new ArrayList<>();
        if(this.colonnes==null ||this.colonnes.size()==0){
            return list;
        }
        for(SQLColonne col:this.colonnes){
            if(col.isPrimaryKey==true){
                list.add(col);
            }
        }
        return list;
    }
    /**
     * The guard tests the raw foreignKeys, while the loop tests the parsed list. With no flagged
     * primary key columns and at least one raw clause, the loop never runs and the result is true.
     */
    private boolean samePrimaryForeignKey(){ // verifie si les element de leurs cles primaire existe dans leutr cle etrangere
        List<SQLColonne> prKeys=getPrimaryKey();
        if( this.getForeignKeys()==null||this.getForeignKeys().size()==0){
            return false;
        }
        for(SQLColonne colpk:prKeys){
            if(isForeignKey(colpk.getNom()) ==false){
                return false;
            }
        }
        return true;
    }
    /**
     * Produces text such as "Primary key orders : id,line," with a trailing comma.
     */
    private String printPkey(){
        String s="Primary key "+this.nom+" : ";
        List<SQLColonne> prKeys=getPrimaryKey();
        for(SQLColonne colpk:prKeys){
            s=s+colpk.getNom()+",";
        }
        return s;
    }
    private String printFkey(){
        String s="Foreing key "+this.nom+" : ";
        for(String fkey:foreignKeys){
            s=s+fkey.trim()+",";
        }
        return s;
    }
    private String printFkeyList(){
        String s="Foreing key "+this.nom+" : ";
        for(String fkey:foreignKeys){
            s=s+fkey.trim()+",";
        }
        return s;
    }
    /**
     * Trace: primary key (a,b) with two foreign key lines on a and b gives true; primary key (a)
     * with one foreign key line on a gives false; no primary key gives true as soon as one parsed
     * foreign key exists.
     */
    public boolean iscanBeReation(){// Si la table peut servire de table de liaison
        if(hasPrimaryKey()){ // Elle a des cles primaires
            /* verifier ses foreigns*/
            if(samePrimaryForeignKey()==true){// les elt(s) de ses cle prmaires existent dans leurs cles etrangere
                // A single raw foreign key line is rejected even when the primary key columns all
                // match it.
                if(foreignKeys!=null&&foreignKeys.size()==1){ 
                    return false;
                }
                return true;
            }
            return false; // Une ou les elements de ses clés primaires ne sont pas clé étrangères
        }
        /* Sans pk, elle doit avoir des fk */
        return hasForeignKey();
    }
    /**
     * True only for a column that is both a flagged primary key and a parsed foreign key column.
     */
    public boolean isWithLienRelatif(String col){
        if(isColonneExistePk(col)&&isColonneExisteFk(col)){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Trims both sides but compares case-sensitively, unlike isForeignKey.
     */
    public boolean isColonneExistePk(String s){
        List<SQLColonne> liste=getPrimaryKey();
        if(liste==null||liste.size()==0){
            return false;
        }
        for(SQLColonne col:liste){
            if(col.getNom().trim().equals(s.trim())){
                return true;
            }
        }
        return false;
    }
    /**
     * The guard checks the raw clause list, but matching runs over the parsed SQLForeignKey list,
     * comparing trimmed names case-sensitively.
     */
    public boolean isColonneExisteFk(String s){
        if(foreignKeys==null||foreignKeys.size()==0){
            return false;
        }
        for(SQLForeignKey col:getForeignKeysList()){
            if(col.getColumn().trim().equals(s.trim())){
                return true;
            }
        }
        return false;
    }
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Table: ").append(nom).append("\n");
        sb.append("Colonnes:\n");
        for (SQLColonne col : colonnes) {
            sb.append(col.toString()).append("\n");
        }
        if (!primaryKeys.isEmpty()) {
            sb.append("Clé(s) primaire(s):\n");
            for (String pk : primaryKeys) {
                sb.append("  - ").append(pk).append("\n");
            }
        }
        if (!foreignKeys.isEmpty()) {
            sb.append("Clés étrangères:\n");
            for (String fk : foreignKeys) {
                sb.append("  - ").append(fk).append("\n");
            }
        }
        if (!foreignKeys.isEmpty()) {
            sb.append("Clés étrangères List:\n");
            for (SQLForeignKey fk : foreignKeysList) {
                sb.append("  - ").append(fk.getColumn())
                  .append(" table cible ="+"("+fk.getReferenceColumn()+","+fk.getReferenceTable()+")").append("\n");
            }
        }
        if (!indexes.isEmpty()) {
            sb.append("Indexes:\n");
            for (String idx : indexes) {
                sb.append("  - ").append(idx).append("\n");
            }
        }
        if (!indexesList.isEmpty()) {
            sb.append("Indexes List:\n");
            for (SQLIndex idx : indexesList) {
                // Column names are rendered through Tools.listeToString.
                sb.append("  - ").append(idx.getName()+":"+Tools.listeToString(idx.getColumns())).append("\n");
            }
        }
        return sb.toString();
    }
}
