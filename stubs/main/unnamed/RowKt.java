// Stand-in for Jetpack Compose's rowMeasurePolicy.
package unnamed;

public final class RowKt {
    public static RowMeasurePolicy rowMeasurePolicy(Object arrangement, AxisAlignment alignment, Composer composer,
            int changed) {
        // Builds a new policy on every call and ignores composer; Compose's version remembers it
        // across recompositions.
        return new RowMeasurePolicy(arrangement, alignment);
    }
}
