/*
 * A marker type for effect inputs. It declares no methods.
 */
package unnamed;

public interface EffectInput {
}
