package BelriLix;

/**
 * The flags are public mutable fields, and all of them default to true.
 */
public class SchemaGenerationOptions {
    /** Tri des tables selon les dépendances FK (colonnes). */
    public boolean sortTablesTopologically = true;

    /** Activer COMMENT ON / COMMENT ... inline si supporté. */
    public boolean emitComments = true;

    /** Ajouter UNIQUE inline quand possible. */
    public boolean inlineUniqueConstraints = true;

    /** Ajouter CHECK inline si modélisé. */
    public boolean inlineCheckConstraints = true;

    /** Ajouter FK (colonnes) inline si supporté. */
    public boolean inlineForeignKeysWhenPossible = true;

    public SchemaGenerationOptions() {}

    /**
     * This constructor sets all five flags explicitly, while the no-argument constructor keeps
     * every flag true.
     */
    public SchemaGenerationOptions(boolean sortTablesTopologically, boolean emitComments,
            boolean inlineUniqueConstraints, boolean inlineCheckConstraints, boolean inlineForeignKeysWhenPossible) {
        this.sortTablesTopologically = sortTablesTopologically;
        this.emitComments = emitComments;
        this.inlineUniqueConstraints = inlineUniqueConstraints;
        this.inlineCheckConstraints = inlineCheckConstraints;
        this.inlineForeignKeysWhenPossible = inlineForeignKeysWhenPossible;
    }
}
