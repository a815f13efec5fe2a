// Stand-in for Jetpack Compose's IntrinsicMeasureScope.
package unnamed;

/**
 * Empty here; Compose's IntrinsicMeasureScope extends Density and carries the layout direction.
 */
public interface IntrinsicMeasureScope {}
