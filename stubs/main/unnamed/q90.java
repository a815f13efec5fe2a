// Stand-in for Jetpack Compose's Spacer: records the spacer's size (dp).
package unnamed;

public final class q90 {
    public static void h(n20 composer, gn0 modifier) {
        gn0.M size = (gn0.M) modifier;
        composer.out.add(new n20.E("spacer", size.kind(), 0L, size.a(), modifier));
    }
}
