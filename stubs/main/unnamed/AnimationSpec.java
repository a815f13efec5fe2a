// Stand-in for Jetpack Compose's AnimationSpec.
package unnamed;

public interface AnimationSpec {
    VectorizedAnimationSpec vectorize(TwoWayConverter converter);
}
