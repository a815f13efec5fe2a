// Stand-in for Jetpack Compose's per-Context cache of animator duration scale flows.
package unnamed;

public final class xu1 {
    public static final dp0 a = new dp0();
}
