// Stand-in for Jetpack Compose's SolidColor brush.
package unnamed;

public final class FillBrush extends Brush {
}
