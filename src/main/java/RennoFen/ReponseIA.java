/*
 * Carries a parsed reply made of a script, a comment and a list of table relations. It derives two
 * things: relation labels grouped by table pair, and the database name declared in SQL text.
 * Grouping uses RelationIA's combined name as the map key, while the name lookup is a static regex
 * scan that uses no instance state.
 */
package RennoFen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReponseIA {
    private String script;
    private String commentaire;
    private List<RelationIA> relations;

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public String getCommentaire() {
        return commentaire;
    }

    public void setCommentaire(String commentaire) {
        this.commentaire = commentaire;
    }

    public List<RelationIA> getRelations() {
        return relations;
    }

    public void setRelations(List<RelationIA> relations) {
        this.relations = relations;
    }
    
    /**
     * Relations with the same pair key share one list in list order: A→B labelled "1:n" then "n:1"
     * gives {"AB": ["1:n", "n:1"]}. A null list gives an empty map.
     */
    public Map<String,List<String>> getNomCorrespondant(){
        Map<String,List<String>> rep=new HashMap<>();
        if(relations!=null)
            for (RelationIA rel : relations) {
                List<String> liste=rep.get(rel.getNomDesDeuxTable());
                if(liste==null){
                    liste=new ArrayList<>();
                    rep.put(rel.getNomDesDeuxTable(), liste);
                }
                liste.add(rel.getRelation());
            }
        return rep;
    }

    public static String getDatabaseName(String sql) {
        // Blank or null input returns the same empty string as the case where no statement is
        // found.
        if (sql == null || sql.trim().isEmpty()) {
            return "";
        }

        // Nettoyage des commentaires (multi-lignes et simple ligne)
        String withoutComments = sql
                .replaceAll("(?s)/\\*.*?\\*/", "") // Commentaires multi-lignes
                .replaceAll("(?m)--.*?$", "")     // Commentaires -- ...
                .replaceAll("(?m)#.*?$", "");     // Commentaires # ...

        // Nettoyage des espaces multiples et passage en une seule ligne
        String cleanSql = withoutComments.replaceAll("\\s+", " ").trim();

        // Regex pour capturer le nom de la base SQL
        Pattern pattern = Pattern.compile(
                "(?i)CREATE\\s+(DATABASE|SCHEMA)\\s+(IF\\s+NOT\\s+EXISTS\\s+)?([a-zA-Z0-9_`]+)"
        );
        Matcher matcher = pattern.matcher(cleanSql);

        if (matcher.find()) {
            // Only the first match counts; group 3 is the name after the optional IF NOT EXISTS,
            // so "create schema if not exists `shop_db`;" gives "shop_db".
            String dbName = matcher.group(3);
            return dbName.replace("`", ""); // Supprime les backticks éventuels
        }

        return ""; // Retourne vide si aucun nom trouvé
    }

}
