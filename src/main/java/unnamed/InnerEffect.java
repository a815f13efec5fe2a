/*
 * Marks an Effect as inner; it adds nothing to Effect.
 */
package unnamed;

public interface InnerEffect extends Effect {
}
