// Stand-in for Jetpack Compose's ModifierNodeElement: create makes the node, update changes it.
package unnamed;

public abstract class ModifierNodeElement implements Modifier {
    public abstract ModifierNode create();

    public abstract void update(ModifierNode node);
}
