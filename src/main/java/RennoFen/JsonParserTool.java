/*
 * Turns a raw model reply into a ReponseIA. Markdown code fences are stripped and Jackson binds
 * the rest; any failure shows an error dialog over the given frame and returns null.
 */
package RennoFen;

import com.fasterxml.jackson.databind.ObjectMapper;

import ihm.Principale;

import javax.swing.JOptionPane;

public class JsonParserTool {

    public static ReponseIA parseReponseIA(Principale frm, String rawJson) {
        try {
            // Nettoyage des balises Markdown ```json … ``` si présentes
            String json = rawJson
                    .replaceAll("```json", "")
                    .replaceAll("```", "")
                    .trim();
            ObjectMapper mapper = new ObjectMapper();

            return mapper.readValue(json, ReponseIA.class);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(frm, "Erreur JM_06_PRS_01 : lors de la structuration de la réponse IA.\nSi l'erreur persiste contactez : admin@editeur.example.", "Messages", JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }

}
