// Stand-in for Jetpack Compose's stringResource (t) and node updates (s, q; no node tree is kept).
package unnamed;

public final class lc0 {
    public static String t(int id, n20 composer) {
        return composer.res.apply(id);
    }

    public static void s(Object setter, n20 composer, Object value) {}

    public static void q(n20 composer) {}
}
