/*
 * An EffectResult that wraps another result together with a long offset.
 */
package unnamed;

public final class EffectWrapper implements EffectResult {
    public final EffectResult inner;
    public final long offset;

    public EffectWrapper(EffectResult inner, long offset) {
        this.inner = inner;
        this.offset = offset;
    }
}
