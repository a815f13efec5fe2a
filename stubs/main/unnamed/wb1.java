// Stand-in for Material 3's Shapes.
package unnamed;

public record wb1(y51 extraSmall, y51 small, y51 medium, y51 large, y51 extraLarge) {}
