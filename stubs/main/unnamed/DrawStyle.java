// Stand-in for Jetpack Compose's DrawStyle (Fill or Stroke).
package unnamed;

public abstract class DrawStyle {
}
