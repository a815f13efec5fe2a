// Stand-in for Jetpack Compose's Modifier: M is one link (kind, up to two dp values, the outer link).
package unnamed;

public interface gn0 {
    record M(String kind, float a, float b, gn0 outer) implements gn0 {}
}
