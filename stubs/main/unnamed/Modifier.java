// Stand-in for Jetpack Compose's Modifier and its then-chain (CombinedModifier).
package unnamed;

public interface Modifier {
    default Modifier then(Modifier other) {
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
}
