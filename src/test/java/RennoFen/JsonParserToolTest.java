/*
 * Feeds parseReponseIA a reply wrapped in a markdown json fence and checks the comment, the
 * database name and the relations grouped by table pair.
 */
package RennoFen;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JsonParserToolTest {

    @Test
    void reponseIAAvecBalisesMarkdown() {
        String json = "```json\n{\"script\": \"/* CREATE DATABASE faux; */\\nCREATE SCHEMA IF NOT EXISTS `boutique`;\\nCREATE TABLE client (id INT);\","
                + " \"commentaire\": \"Deux tables\", \"relations\": ["
                + "{\"tableAvecForeignKey\": \"COMMANDE\", \"relation\": \"passer\", \"tabledelaForeignKey\": \"CLIENT\"},"
                + "{\"tableAvecForeignKey\": \"COMMANDE\", \"relation\": \"regler\", \"tabledelaForeignKey\": \"CLIENT\"},"
                + "{\"tableAvecForeignKey\": \"LIGNE\", \"relation\": \"contenir\", \"tabledelaForeignKey\": \"COMMANDE\"}]}\n```";

        ReponseIA rep = JsonParserTool.parseReponseIA(null, json);

        assertEquals("Deux tables", rep.getCommentaire());
        assertEquals("boutique", ReponseIA.getDatabaseName(rep.getScript()));
        // Keys join tableAvecForeignKey and tabledelaForeignKey, and a repeated pair collects its
        // relations in order: COMMANDE plus CLIENT gives [passer, regler].
        assertEquals(Map.of("COMMANDECLIENT", List.of("passer", "regler"), "LIGNECOMMANDE", List.of("contenir")), rep.getNomCorrespondant());
        assertEquals("", ReponseIA.getDatabaseName("-- CREATE DATABASE x\nCREATE TABLE t (a INT);"));
    }
}
