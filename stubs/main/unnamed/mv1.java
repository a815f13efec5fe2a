// Stand-in for Jetpack Compose's RectangleShape (l).
package unnamed;

public final class mv1 {
    public static final g50 l = new g50() {};
}
