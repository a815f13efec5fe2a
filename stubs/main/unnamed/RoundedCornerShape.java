// Stand-in for Jetpack Compose's RoundedCornerShape (corner size in dp).
package unnamed;

public record RoundedCornerShape(float size) {}
