// Stand-in for Jetpack Compose's Rect-like edges (NaN = unspecified).
package unnamed;

public record Edges(float left, float top, float right, float bottom) {}
