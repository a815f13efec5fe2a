/*
 * Turns an EffectInput into an EffectResult.
 */
package unnamed;

public interface Effect {
    EffectResult transform(EffectInput input);
}
