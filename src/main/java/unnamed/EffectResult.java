/*
 * A marker type for effect outputs. It declares no methods.
 */
package unnamed;

public interface EffectResult {
}
