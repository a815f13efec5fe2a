// Stand-in for Jetpack Compose's VectorizedSpringSpec.
package unnamed;

public record cd1(float dampingRatio, float stiffness, h9 visibilityThreshold) implements ar1 {}
