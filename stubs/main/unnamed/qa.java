// Stand-in for Jetpack Compose's throwIllegalStateException.
package unnamed;

public final class qa {
    public static void q(String message) {
        throw new IllegalStateException(message);
    }
}
