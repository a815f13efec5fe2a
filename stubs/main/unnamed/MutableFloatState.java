// Stand-in for Jetpack Compose's mutableFloatStateOf.
package unnamed;

public final class MutableFloatState {
    /**
     * A plain volatile field: reads are not observed and writes trigger no recomposition, unlike
     * Compose's snapshot state.
     */
    private volatile float value;

    public MutableFloatState(float value) {
        this.value = value;
    }

    public void setFloatValue(float value) {
        this.value = value;
    }

    public float getFloatValue() {
        return value;
    }
}
