// Stand-in for Jetpack Compose's LazyItemScope.
package unnamed;

public interface LazyItemScope {}
