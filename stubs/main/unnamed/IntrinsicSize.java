// Stand-in for Jetpack Compose's IntrinsicSize.
package unnamed;

public enum IntrinsicSize { Min, Max }
