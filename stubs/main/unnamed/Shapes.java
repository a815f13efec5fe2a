// Stand-in for Material 3's Shapes.
package unnamed;

public record Shapes(RoundedCornerShape extraSmall, RoundedCornerShape small, RoundedCornerShape medium,
        RoundedCornerShape large, RoundedCornerShape extraLarge) {}
