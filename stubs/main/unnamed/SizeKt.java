// Stand-in for Jetpack Compose's fillMaxWidth() and width(dp).
package unnamed;

public final class SizeKt {
    public static final Modifier FillWholeMaxWidth = new Modifier.Link("fillMaxWidth", 1.0F, 0.0F, null);

    public static Modifier width(float dp) {
        return new Modifier.Link("width", dp, 0.0F, null);
    }
}
