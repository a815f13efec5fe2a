// Stand-in for Jetpack Compose's IntrinsicMeasurable.
package unnamed;

/**
 * Only the height intrinsics are declared; Compose's IntrinsicMeasurable also has
 * minIntrinsicWidth, maxIntrinsicWidth and parentData.
 */
public interface IntrinsicMeasurable {
    int minIntrinsicHeight(int width);

    int maxIntrinsicHeight(int width);
}
