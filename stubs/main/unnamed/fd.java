// Stand-in for Jetpack Compose's BiasAlignment.Vertical.
package unnamed;

public record fd(float bias) {}
