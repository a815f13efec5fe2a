// Stand-in for Jetpack Compose's rowMeasurePolicy.
package unnamed;

public final class g61 {
    public static h61 a(Object arrangement, fd alignment, n20 composer, int changed) {
        return new h61(arrangement, alignment);
    }
}
