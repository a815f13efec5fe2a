// Stand-in for Jetpack Compose's RoundedCornerShape(size: Dp).
package unnamed;

public final class z51 {
    public static y51 a(float dp) {
        return new y51(dp);
    }
}
