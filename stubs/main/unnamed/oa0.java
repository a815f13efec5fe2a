// Stand-in for Jetpack Compose's IntrinsicSize.
package unnamed;

public enum oa0 { Min, Max }
