// Stand-in for Jetpack Compose's Role.
package unnamed;

public record RoleKind(int kind) {}
