package AlsaTix;

/**
 * Résultat de l'exécution d'un script : réussite et message.
 */
public class ExecutionResult {

    public final boolean success;
    private final String message;

    public ExecutionResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
