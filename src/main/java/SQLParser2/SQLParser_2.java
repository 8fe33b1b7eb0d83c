/*
 * Turns a MySQL-style DDL script into SQLTable objects using regular expressions. The static parse
 * strips line comments, collapses whitespace, and reads each CREATE TABLE body into columns, keys
 * and indexes. It then makes separate passes over the whole script for ALTER TABLE primary keys,
 * ALTER TABLE foreign keys, CREATE INDEX and ALTER TABLE ADD INDEX, attaching results only to
 * tables already created. Once every statement is read, updateTypeAndForeignKeyList runs each
 * table's update methods. The instance parseSQLType reads a separate type notation where sizes
 * follow the name after a space.
 */
package SQLParser2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLParser_2 {
    
    String sqlScript;

    public SQLParser_2(String sqlScript) {
        this.sqlScript = sqlScript;
    }

    // Identifiant: peut être non-quoté ou entre backticks/double-quotes
    private static final String IDENT = "(?:[a-zA-Z_][a-zA-Z0-9_]*|`[^`]*`|\"[^\"]*\")";

    // Modèles de regex
    static final Pattern createTablePattern = Pattern.compile(
            "CREATE\\s+TABLE\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?(" + IDENT + ")(?:\\s+" +
            "IF\\s+NOT\\s+EXISTS)?" +
            "\\s*\\((.*?)\\)" +
            "\\s*(ENGINE=.*?)?;",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * Groups: 1 the name, 2 the type letters with an optional parenthesised argument list
     * (CASE_INSENSITIVE lets [A-Z] match lower case too), 3 the rest up to a comma or the end. For
     * "`prix` DECIMAL(10,2) NOT NULL DEFAULT 0", group 2 is "DECIMAL(10,2)" and group 3 is " NOT
     * NULL DEFAULT 0".
     */
    static final Pattern columnPattern = Pattern.compile(
            "(" + IDENT + ")\\s+((?:[A-Z]+)(?:\\s*\\([^)]*\\))?)(.*?)(?:,|$)",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * Groups: 1 table, 2 optional constraint name (null when absent), 3 local columns, 4
     * referenced table, 5 referenced columns.
     */
    static final Pattern alterForeignKeyPattern = Pattern.compile(
            "ALTER\\s+TABLE\\s+(" + IDENT + ")" +
            "\\s+ADD\\s+(?:CONSTRAINT\\s+(" + IDENT + ")\\s+)?FOREIGN\\s+KEY\\s*\\(([^)]+)\\)" +
            "\\s+REFERENCES\\s+(" + IDENT + ")\\s*\\(([^)]+)\\)",
            Pattern.CASE_INSENSITIVE);

    /**
     * Group 1 holds the optional UNIQUE/FULLTEXT/SPATIAL word, 2 the index name, 3 the table and 4
     * the raw column list.
     */
    static final Pattern createIndexPattern = Pattern.compile(
            "CREATE\\s+(UNIQUE\\s+|FULLTEXT\\s+|SPATIAL\\s+)?" +
            "INDEX\\s+(" + IDENT + ")\\s+" +
            "ON\\s+(" + IDENT + ")\\s*\\(([^)]+)\\)",
            Pattern.CASE_INSENSITIVE);

    /**
     * Same parts as createIndexPattern but with the table first: 1 table, 2 kind, 3 index name, 4
     * columns.
     */
    static final Pattern alterAddIndexPattern = Pattern.compile(
            "ALTER\\s+TABLE\\s+(" + IDENT + ")\\s+" +
            "ADD\\s+(UNIQUE\\s+|FULLTEXT\\s+|SPATIAL\\s+)?" +
            "INDEX\\s+(" + IDENT + ")\\s*\\(([^)]+)\\)",
            Pattern.CASE_INSENSITIVE);

    /**
     * The optional constraint name is matched but not captured, so group 2 is the column list.
     */
    static final Pattern alterPrimaryKeyPattern = Pattern.compile(
            "ALTER\\s+TABLE\\s+(" + IDENT + ")\\s+" +
            "ADD\\s+(?:CONSTRAINT\\s+" + IDENT + "\\s+)?" +
            "PRIMARY\\s+KEY\\s*\\(([^)]+)\\)",
            Pattern.CASE_INSENSITIVE);

    
    /**
     * Trims, then removes one matching pair of backticks or double quotes: "`user id`" gives "user
     * id", while a lone "`" or mixed quotes stay as they are; null gives null.
     */
    private static String cleanIdentifier(String id) {
        if (id == null) return null;
        id = id.trim();
        if (id.length() >= 2 &&
            ((id.startsWith("`") && id.endsWith("`")) || 
            (id.startsWith("\"") && id.endsWith("\"")))) {
            return id.substring(1, id.length() - 1);
        }
        return id;
    }

    /**
     * Splits on every comma and cleans each part, e.g. "`a`, b" gives [a, b]; null gives an empty
     * list.
     */
    private static List<String> cleanIdentifierList(String listStr) {
        List<String> result = new ArrayList<>();
        if (listStr == null) return result;
        for (String part : listStr.split(",")) {
            result.add(cleanIdentifier(part.trim()));
        }
        return result;
    }

    public static List<SQLTable> parse(String sql) {
        // sql must be non-null. Comments are removed before whitespace is collapsed because "."
        // stops at a line break, so each "--" cuts only to its line end; collapsing first would
        // let one comment swallow the rest of the script. The single spaces left afterwards let
        // prefix checks such as startsWith("PRIMARY KEY") work.
        sql = sql.replaceAll("--.*", "").replaceAll("\\s+", " ");

        // The body group is lazy but must be followed by ")", an optional ENGINE=... clause and
        // ";", so inner parentheses such as INT(11) do not end it: "CREATE TABLE t (id INT(11))
        // ENGINE=InnoDB;" gives the body "id INT(11)".
        Matcher tableMatcher = createTablePattern.matcher(sql);
        // Keeps tables in script order; a repeated table name replaces the earlier table but keeps
        // its first position.
        Map<String, SQLTable> tables = new LinkedHashMap<>();

        // Étape 1: Parser les définitions de table
        while (tableMatcher.find()) {
            String rawTableName = tableMatcher.group(1);
            String tableName = cleanIdentifier(rawTableName);
            String body = tableMatcher.group(2);
            SQLTable table = new SQLTable(tableName);

            // A comma is not a split point when the next parenthesis after it is a ")", so commas
            // inside a size list stay: "id INT, prix DECIMAL(10,2)" gives "id INT" and " prix
            // DECIMAL(10,2)".
            String[] defs = body.split(",(?![^()]*\\))");

            for (String def : defs) {
                def = def.trim();

                if (def.toUpperCase().startsWith("CONSTRAINT")) {
                    
                    Matcher constraintMatcher = Pattern
                            .compile("CONSTRAINT\\s+("+ IDENT + ")\\s+(.*)", Pattern.CASE_INSENSITIVE)
                            .matcher(def);
                    if (constraintMatcher.find()) {
                        String rawConstraintName = constraintMatcher.group(1);
                        cleanIdentifier(rawConstraintName);
                        // Uppercased only for the prefix tests; the key columns are read from def,
                        // so their case is kept.
                        String constraintBody = constraintMatcher.group(2).toUpperCase();

                        if (constraintBody.startsWith("PRIMARY KEY")) {
                            Matcher pkMatcher = Pattern
                                    .compile("PRIMARY\\s+KEY\\s*\\(([^)]+)\\)", Pattern.CASE_INSENSITIVE)
                                    .matcher(def);
                            if (pkMatcher.find()) {
                                List<String> keys = cleanIdentifierList(pkMatcher.group(1));
                                table.primaryKeys.addAll(keys);
                            }
                        } else if (constraintBody.startsWith("FOREIGN KEY")) {
                            // Table-level foreign keys are kept only as their definition text;
                            // this method builds SQLForeignKey objects only in the ALTER TABLE
                            // pass.
                            table.foreignKeys.add(def);
                        } else if (constraintBody.startsWith("UNIQUE")) {
                            table.indexes.add("UNIQUE: " + def);
                        }
                    }
                } else if (def.toUpperCase().matches("^PRIMARY\\s+KEY.*")) {
                    
                    Matcher pkMatcher = Pattern
                            .compile("PRIMARY\\s+KEY\\s*\\(([^)]+)\\)", Pattern.CASE_INSENSITIVE)
                            .matcher(def);
                    if (pkMatcher.find()) {
                        List<String> keys = cleanIdentifierList(pkMatcher.group(1));
                        table.primaryKeys.addAll(keys);
                    }
                } else if (def.toUpperCase().startsWith("FOREIGN KEY")) {
                    table.foreignKeys.add(def);
                } else if (def.toUpperCase().matches("^UNIQUE\\s*(KEY\\b|\\().*")) {
                    table.indexes.add("UNIQUE: " + def);
                } else if (def.toUpperCase().matches("^(INDEX|KEY)\\b.*") || 
                           def.toUpperCase().matches("^(UNIQUE|FULLTEXT|SPATIAL)\\s+(INDEX|KEY)\\b.*")) {
                    table.indexes.add(def);
                } else {
                    // Any other definition is read as a column; text that columnPattern cannot
                    // match is dropped.
                    Matcher colMatcher = columnPattern.matcher(def);
                    if (colMatcher.find()) {
                        String rawColName = colMatcher.group(1);
                        String colName = cleanIdentifier(rawColName);
                        String colType = colMatcher.group(2);
                        // Uppercased so the option checks below ignore case; the default value is
                        // read from the text as written.
                        String rest = colMatcher.group(3).toUpperCase();

                        SQLColonne col = new SQLColonne(colName, colType);

                        // Extraire les valeurs d'un type ENUM
                        if (colType.toUpperCase().startsWith("ENUM") || colType.toUpperCase().startsWith("SET")) {
                            Matcher enumMatcher = Pattern.compile("(ENUM|SET)\\s*\\((.*?)\\)", Pattern.CASE_INSENSITIVE)
                                    .matcher(colType);
                            if (enumMatcher.find()) {
                                String enumValues = enumMatcher.group(2);
                                for (String v : enumValues.split(",")) {
                                    col.valeurEnums.add(v.trim().replaceAll("'", ""));
                                }
                            }
                        }

                        // Plain substring tests on the uppercased rest, so each option is found
                        // wherever it appears after the type.
                        if (rest.contains("NOT NULL"))
                            col.notNull = true;
                        if (rest.contains("AUTO_INCREMENT"))
                            col.autoIncrement = true;
                        if (rest.contains("UNIQUE"))
                            col.isUnique = true;
                        if (rest.contains("PRIMARY KEY"))
                            col.isPrimaryKey = true;

                        // Takes the token after DEFAULT up to a space, comma or ")", with quotes
                        // kept: "DEFAULT 'actif'" gives "'actif'" and "DEFAULT CURRENT_TIMESTAMP"
                        // gives "CURRENT_TIMESTAMP".
                        Matcher defMatch = Pattern.compile("DEFAULT\\s+([^ ,)]+)", Pattern.CASE_INSENSITIVE)
                                .matcher(colMatcher.group(3));
                        if (defMatch.find()) {
                            col.defaultValue = defMatch.group(1);
                        }

                        table.colonnes.add(col);
                    }
                }
            }

            tables.put(tableName, table);
        }

        // Étape 1.5: Parser les ALTER TABLE ADD CONSTRAINT PRIMARY KEY
        Matcher alterPkMatcher = alterPrimaryKeyPattern.matcher(sql);
        // Each later pass scans the whole script, so it does not matter whether an ALTER or CREATE
        // INDEX comes before or after its CREATE TABLE. The table name must still equal a created
        // name exactly after cleaning, and unknown tables are skipped.
        while (alterPkMatcher.find()) {
            String rawTableName = alterPkMatcher.group(1);
            String tableName = cleanIdentifier(rawTableName);
            String columns = alterPkMatcher.group(2);

            if (tables.containsKey(tableName)) {
                List<String> keys = cleanIdentifierList(columns);
                tables.get(tableName).primaryKeys.addAll(keys);
            }
        }

        // Étape 2: Parser les ALTER TABLE ADD FOREIGN KEY
        Matcher alterMatcher = alterForeignKeyPattern.matcher(sql);
        while (alterMatcher.find()) {
            String rawTable       = alterMatcher.group(1);
            String table          = cleanIdentifier(rawTable);
            String rawConstraint  = alterMatcher.group(2);
            String constraintName = (rawConstraint != null) ? cleanIdentifier(rawConstraint) : null;
            String cols           = alterMatcher.group(3);
            String rawRefTable    = alterMatcher.group(4);
            String refTable       = cleanIdentifier(rawRefTable);
            String refCols        = alterMatcher.group(5);

            if (tables.containsKey(table)) {
                List<String> colList    = cleanIdentifierList(cols);
                List<String> refColList = cleanIdentifierList(refCols);

                // Ajouter chaque colonne sous forme de SQLForeignKey
                for (int i = 0; i < colList.size(); i++) {
                    String col    = colList.get(i);
                    String refCol = i < refColList.size() ? refColList.get(i) : "";

                    // Affichage dans la liste de chaînes
                    String fkDesc = (constraintName != null ? constraintName + ": " : "") +
                                   col + " → " + refTable + "(" + refCol + ")";
                    tables.get(table).foreignKeys.add(fkDesc);
                    tables.get(table).addForeignKeysList(new SQLForeignKey(col, refTable, refCol, constraintName));
                }
            }
        }

        // Étape 3: Parser les CREATE INDEX
        Matcher createIdxMatcher = createIndexPattern.matcher(sql);
        while (createIdxMatcher.find()) {
            String indexName = cleanIdentifier(createIdxMatcher.group(2));
            String tableName = cleanIdentifier(createIdxMatcher.group(3));
            String columns = createIdxMatcher.group(4);

            if (tables.containsKey(tableName)) {
                // The column list is stored raw, quotes included, and the index kind from group 1
                // is not part of the text, e.g. "INDEX idx_nom ON (`nom`)".
                tables.get(tableName).indexes.add("INDEX " + indexName + " ON (" + columns + ")");
            }
        }

        // Étape 4: Parser les ALTER TABLE ADD INDEX
        Matcher alterIdxMatcher = alterAddIndexPattern.matcher(sql);
        while (alterIdxMatcher.find()) {
            String tableName = cleanIdentifier(alterIdxMatcher.group(1));
            String indexName = cleanIdentifier(alterIdxMatcher.group(3));
            String columns = alterIdxMatcher.group(4);

            if (tables.containsKey(tableName)) {
                tables.get(tableName).indexes.add("INDEX " + indexName + " ON (" + columns + ")");
            }
        }

        List<SQLTable> listeTable = new ArrayList<>(tables.values());

        // Runs after every pass so the table update methods see the keys and indexes from both
        // CREATE TABLE and ALTER statements.
        updateTypeAndForeignKeyList(listeTable);

        return listeTable;
    }

    /**
     * Calls the four SQLTable update methods on each table, in the order shown.
     */
    public static void updateTypeAndForeignKeyList(List<SQLTable> tabList) {
        for (SQLTable table : tabList) {

            // Update colonne types for each table
            table.updateTyepAllColonne();
            table.updateForeignKeyList();
            table.updatePrimaryKeyList();
            table.updateIndex();
        }
    }

    /**
     * Unlike SQLColonne.parseSQLType, sizes follow the name after whitespace and the pattern must
     * cover the whole trimmed input: "decimal 10,2" gives DECIMAL with sizes 10 and 2, while
     * "VARCHAR(50)" matches nothing and leaves type null. ENUM/SET values are read as in
     * SQLColonne, and null input throws.
     */
    public SQLColonne.TypeInfo parseSQLType(String input) {
        SQLColonne.TypeInfo info = new SQLColonne.TypeInfo();
        input = input.trim();

        // Cas 1: ENUM et SET (avec parenthèses et listes de valeurs)
        if (input.toUpperCase().startsWith("ENUM") || input.toUpperCase().startsWith("SET")) {

            info.type = input.toUpperCase().startsWith("ENUM") ? "ENUM" : "SET";

            Matcher matcher = Pattern.compile("\\((.*?)\\)").matcher(input);
            if (matcher.find()) {
                String values = matcher.group(1);
                for (String val : values.split(",")) {
                    info.valeursEnum.add(val.trim().replaceAll("'", ""));
                }
            }
            return info;
        }

        // Cas 2: Autres types (tailles séparées par un espace, ex. "DECIMAL 10,2")
        Matcher matcher = Pattern.compile(
                "^(\\w+)(?:\\s+(\\d+)(?:\\s*,\\s*(\\d+))?)?$",
                Pattern.CASE_INSENSITIVE).matcher(input);

        if (matcher.find()) {
            info.type = matcher.group(1).toUpperCase();

            // Ajoute la première taille si présente
            if (matcher.group(2) != null) {
                info.taille = Integer.parseInt(matcher.group(2));
            }

            // Ajoute la deuxième taille si présente
            if (matcher.group(3) != null) {
                info.tailleDecimale = Integer.parseInt(matcher.group(3));
            }
        }

        return info;
    }

}
