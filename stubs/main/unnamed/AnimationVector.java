// Stand-in for Jetpack Compose's AnimationVector.
package unnamed;

public abstract class AnimationVector {}
