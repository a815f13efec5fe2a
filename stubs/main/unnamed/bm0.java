// Stand-in for Jetpack Compose's padding(horizontal, vertical) (E) and materializeModifier (w).
package unnamed;

public final class bm0 {
    public static gn0 E(gn0 modifier, float horizontal, float vertical, int defaults) {
        return new gn0.M("padding", horizontal, vertical, modifier);
    }

    public static gn0 w(n20 composer, gn0 modifier) {
        return modifier;
    }
}
