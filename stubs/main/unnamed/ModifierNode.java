// Stand-in for Jetpack Compose's Modifier.Node.
package unnamed;

public abstract class ModifierNode {}
