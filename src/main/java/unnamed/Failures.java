/*
 * Throws a NoSuchElementException with the given message and never returns normally.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class Failures {
    public static void fail(String message) {
        throw new NoSuchElementException(message);
    }
}
