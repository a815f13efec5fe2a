// Stand-in for the element type of a Jetpack Compose MutableVector (only its array type is used).
package unnamed;

public final class uf0 {}
