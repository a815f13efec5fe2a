// Stand-in for Jetpack Compose's VectorizedSpringSpec.
package unnamed;

public record VectorizedSpringSpec(float dampingRatio, float stiffness, AnimationVector visibilityThreshold)
        implements VectorizedAnimationSpec {}
