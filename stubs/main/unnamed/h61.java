// Stand-in for Jetpack Compose's RowMeasurePolicy.
package unnamed;

public record h61(Object arrangement, fd alignment) {}
