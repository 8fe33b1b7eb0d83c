/*
 * Parses one script with SQLParser_2.parse and checks the resulting tables, columns, keys and
 * indexes. The script mixes comments, backquoted and double-quoted names, inline and table-level
 * constraints, ALTER TABLE and CREATE INDEX statements acting on earlier tables, and an ALTER on a
 * table never created.
 */
package SQLParser2;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SQLParser2Test {

    /**
     * The commented CREATE TABLE and the ALTER on inconnue must yield no table, as the four names
     * checked below show.
     */
    static final String SCRIPT = String.join("\n",
            "-- CREATE TABLE oubliee (x INT);",
            "CREATE TABLE IF NOT EXISTS `client` (",
            "  id INT NOT NULL AUTO_INCREMENT,",
            "  nom VARCHAR(50) NOT NULL DEFAULT 'actif', -- nom affiché",
            "  genre ENUM('M', 'F'),",
            "  prix DECIMAL(10,2) DEFAULT 0,",
            "  PRIMARY KEY (id)",
            ") ENGINE=InnoDB;",
            "CREATE TABLE commande (num INT UNIQUE, client_id INT,",
            "  CONSTRAINT fk_c FOREIGN KEY (client_id) REFERENCES client(id));",
            "ALTER TABLE commande ADD CONSTRAINT pk_commande PRIMARY KEY (num);",
            "CREATE TABLE ligne (id INT, commande_num INT);",
            "ALTER TABLE ligne ADD CONSTRAINT fk_l FOREIGN KEY (commande_num) REFERENCES \"commande\" (num);",
            "CREATE UNIQUE INDEX ix_ligne ON ligne (commande_num);",
            "ALTER TABLE inconnue ADD PRIMARY KEY (a);",
            "CREATE TABLE page (key_id INT, page_index INT, code VARCHAR(5), UNIQUE KEY uk_code (code), UNIQUE (key_id, page_index));");

    @Test
    void tablesClesEtIndex() {
        List<SQLTable> tables = SQLParser_2.parse(SCRIPT);
        // Tables come in script order, with backquotes, IF NOT EXISTS and the ENGINE suffix kept
        // out of the name.
        assertEquals(List.of("client", "commande", "ligne", "page"), tables.stream().map(SQLTable::getNom).toList());

        SQLTable client = tables.get(0);
        // The PRIMARY KEY (id) line is not a column, yet it sets the key flag on id next to its
        // inline flags.
        assertEquals(4, client.getColonnes().size());
        SQLColonne id = client.getColonnes().get(0);
        assertTrue(id.isIsPrimaryKey() && id.isNotNull() && id.isAutoIncrement());
        SQLColonne nom = client.getColonnes().get(1);
        assertEquals("VARCHAR", nom.getType());
        assertEquals(50, nom.getTaille());
        // The default keeps its quotes while the -- comment after it is dropped; ENUM values come
        // unquoted, and DECIMAL(10,2) gives scale 2 despite its inner comma.
        assertEquals("'actif'", nom.getDefaultValue());
        assertEquals(List.of("M", "F"), client.getColonnes().get(2).getValeurEnums());
        SQLColonne prix = client.getColonnes().get(3);
        assertEquals("DECIMAL", prix.getType());
        assertEquals(2, prix.getTailleDecimale());
        assertEquals("0", prix.getDefaultValue());
        assertFalse(client.hasForeignKey());

        SQLTable commande = tables.get(1);
        // The key added later by ALTER TABLE lands on the same column as the inline UNIQUE.
        assertTrue(commande.getColonnes().get(0).isIsPrimaryKey());
        assertTrue(commande.getColonnes().get(0).isIsUnique());
        assertEquals(1, commande.getForeignKeysList().size());
        SQLForeignKey fk = commande.getForeignKeysList().get(0);
        assertEquals("client_id", fk.getColumn());
        assertEquals("client", fk.getReferenceTable());
        assertEquals("id", fk.getReferenceColumn());

        SQLTable ligne = tables.get(2);
        // Double quotes are stripped from the referenced table, and the CREATE UNIQUE INDEX is
        // attached to ligne through its ON clause.
        assertEquals("commande", ligne.getForeignKeysList().get(0).getReferenceTable());
        assertTrue(ligne.iscanBeReation());
        assertEquals("ix_ligne", ligne.getIndexesList().get(0).getName());
        assertEquals(List.of("commande_num"), ligne.getIndexesList().get(0).getColumns());

        // des colonnes dont le nom commence par key ou contient index, et des UNIQUE sans CONSTRAINT
        SQLTable page = tables.get(3);
        assertEquals(List.of("key_id", "page_index", "code"), page.getColonnes().stream().map(SQLColonne::getNom).toList());
        // UNIQUE KEY and bare UNIQUE definitions are kept as text prefixed with "UNIQUE: " rather
        // than read as columns.
        assertEquals(List.of("UNIQUE: UNIQUE KEY uk_code (code)", "UNIQUE: UNIQUE (key_id, page_index)"), page.getIndexes());
    }
}
