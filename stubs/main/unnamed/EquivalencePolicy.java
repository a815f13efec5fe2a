// Stand-in for Jetpack Compose's SnapshotMutationPolicy.
package unnamed;

public interface EquivalencePolicy {
    boolean areEquivalent(Object a, Object b);
}
