// Stand-in for Jetpack Compose's LayoutWeightElement (RowScope.weight).
package unnamed;

public record LayoutWeightElement(float weight, boolean fill) implements Modifier {}
