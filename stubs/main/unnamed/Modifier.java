// Stand-in for Jetpack Compose's Modifier, its then-chain (CombinedModifier), one recorded link and Modifier.Node.
package unnamed;

public interface Modifier {
    default Modifier then(Modifier other) {
        // Always wraps in a new Chain; Compose's then returns the receiver unchanged when other is
        // the empty Modifier.
        return new Chain(this, other);
    }

    final class Chain implements Modifier {
        public final Modifier outer;
        public final Modifier inner;

        public Chain(Modifier outer, Modifier inner) {
            this.outer = outer;
            this.inner = inner;
        }
    }

    /** One link: its kind, up to two dp values and the outer link. */
    record Link(String kind, float a, float b, Modifier outer) implements Modifier {}
}
