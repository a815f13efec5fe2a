// Stand-in for Jetpack Compose's BiasAlignment.
package unnamed;

public record Alignment2D(float horizontalBias, float verticalBias) {}
