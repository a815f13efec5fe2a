// Stand-in for the unidentified element type of a Jetpack Compose MutableVector (only its array type is used).
package unnamed;

public final class UnknownElement {}
