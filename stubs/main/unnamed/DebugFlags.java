// Stand-in for Jetpack Compose's read of the "debug.layout" system property (show layout bounds).
package unnamed;

public final class DebugFlags {
    public static boolean isLayoutBoundsShown() {
        try {
            return (Boolean) Class.forName("android.os.SystemProperties").getMethod("getBoolean", String.class, boolean.class)
                    .invoke(null, "debug.layout", false);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
