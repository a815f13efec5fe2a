// Stand-in for Jetpack Compose's throwIllegalStateException.
package unnamed;

public final class p80 {
    public static void c(String message) {
        throw new IllegalStateException(message);
    }
}
