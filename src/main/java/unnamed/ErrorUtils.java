/*
 * Adds a marker to an error that names the first element of a PairTask.
 */
package unnamed;

public final class ErrorUtils {
    // Adds a diagnostic naming the task's scope, without a stack trace of its own.
    public static void attach(Throwable error, PairTask task) {
        // The marker has suppression and a writable stack trace turned off, so it is cheap and
        // adds no trace of its own. A null first element shows as "null".
        error.addSuppressed(new RuntimeException(String.valueOf(task.first), null, false, false) {
        });
    }
}
