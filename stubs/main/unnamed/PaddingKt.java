// Stand-in for Jetpack Compose's padding(horizontal, vertical).
package unnamed;

public final class PaddingKt {
    public static Modifier padding(Modifier modifier, float horizontal, float vertical, int defaults) {
        // defaults is ignored, so the passed values are kept even where its bits ask for Compose's
        // 0.dp default.
        return new Modifier.Link("padding", horizontal, vertical, modifier);
    }
}
