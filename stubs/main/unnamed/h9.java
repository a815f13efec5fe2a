// Stand-in for Jetpack Compose's AnimationVector.
package unnamed;

public abstract class h9 {}
