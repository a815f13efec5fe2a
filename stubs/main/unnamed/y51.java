// Stand-in for Jetpack Compose's RoundedCornerShape (corner size in dp).
package unnamed;

public record y51(float size) {}
