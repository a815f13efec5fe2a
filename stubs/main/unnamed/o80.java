// Stand-in for Jetpack Compose's throwIllegalArgumentException.
package unnamed;

public final class o80 {
    public static void a(String message) {
        throw new IllegalArgumentException(message);
    }
}
