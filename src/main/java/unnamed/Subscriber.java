/*
 * Declares one callback that receives the Registration it was attached through.
 */
package unnamed;

public interface Subscriber {
    void onAttached(Registration registration);
}
