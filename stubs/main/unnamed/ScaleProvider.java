// Stand-in for Jetpack Compose's density and layout direction provider.
package unnamed;

public interface ScaleProvider {
    UnitScale getUnitScale();

    Direction getLayoutDirection();
}
