// Stand-in for Jetpack Compose's throwIllegalStateException.
package unnamed;

public final class n80 {
    public static void b(String message) {
        throw new IllegalStateException(message);
    }
}
