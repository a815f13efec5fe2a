// Stand-in for Jetpack Compose's ModifierNodeElement: d creates the node, f updates it.
package unnamed;

public abstract class kn0 implements gn0 {
    public abstract fn0 d();

    public abstract void f(fn0 node);
}
