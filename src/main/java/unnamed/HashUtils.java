/*
 * Provides small string and hash helpers.
 */
package unnamed;

public final class HashUtils {
    public static StringBuilder joinParts(String a, String b, String c, String d, String e) {
        // Null arguments are appended as "null".
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static int combine(int hash, int multiplier, long value) {
        // For example, combine(1, 31, 5L) gives (1 + 5) * 31 = 186. Overflow wraps silently, as
        // int arithmetic does.
        return (hash + Long.hashCode(value)) * multiplier;
    }
}
