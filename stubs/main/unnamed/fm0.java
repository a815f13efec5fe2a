// Stand-in for Jetpack Compose's IntrinsicMeasurable: b0 = minIntrinsicHeight, f = maxIntrinsicHeight.
package unnamed;

public interface fm0 {
    int b0(int width);

    int f(int width);
}
