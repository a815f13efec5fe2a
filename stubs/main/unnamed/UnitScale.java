// Stand-in for Jetpack Compose's Density.
package unnamed;

public interface UnitScale {}
