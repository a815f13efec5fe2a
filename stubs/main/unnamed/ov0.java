// Stand-in for Jetpack Compose's mutableFloatStateOf: h sets, g gets.
package unnamed;

public final class ov0 {
    private volatile float value;

    public ov0(float value) {
        this.value = value;
    }

    public void h(float value) {
        this.value = value;
    }

    public float g() {
        return value;
    }
}
