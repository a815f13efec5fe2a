// Stand-in for Jetpack Compose's BiasAlignment.Horizontal.
package unnamed;

public record Bias(float bias) {}
