// Stand-in for Jetpack Compose's BiasAlignment.Vertical.
package unnamed;

public record AxisAlignment(float bias) {}
