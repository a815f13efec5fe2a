// Stand-in for Jetpack Compose's RowMeasurePolicy.
package unnamed;

public record RowMeasurePolicy(Object arrangement, AxisAlignment alignment) {}
