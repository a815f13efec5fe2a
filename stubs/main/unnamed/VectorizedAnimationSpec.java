// Stand-in for Jetpack Compose's VectorizedAnimationSpec.
package unnamed;

public interface VectorizedAnimationSpec {}
