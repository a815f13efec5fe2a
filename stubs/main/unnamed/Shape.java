// Stand-in for Jetpack Compose's Shape and RectangleShape.
package unnamed;

public interface Shape {
    Shape RectangleShape = new Shape() {};
}
