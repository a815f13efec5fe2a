// Stand-in for Jetpack Compose's fillMaxWidth() (a) and width(dp) (g).
package unnamed;

public final class qc1 {
    public static final gn0 a = new gn0.M("fillMaxWidth", 1.0F, 0.0F, null);

    public static gn0 g(float dp) {
        return new gn0.M("width", dp, 0.0F, null);
    }
}
