// Stand-in for Jetpack Compose's LayoutWeightElement (RowScope.weight).
package unnamed;

public record pf0(float weight, boolean fill) implements gn0 {}
