// Stand-in for Jetpack Compose's Density(density, fontScale).
package unnamed;

public record UnitScaleValue(float density, float fontScale) implements UnitScale {}
