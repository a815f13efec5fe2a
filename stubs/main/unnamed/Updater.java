// Stand-in for Jetpack Compose's node updates (set, and the step between the key-hash and modifier sets); no node tree is kept.
package unnamed;

public final class Updater {
    /**
     * Does nothing, so the value never reaches a node; Compose's Updater.set calls the setter when
     * the value changes.
     */
    public static void set(Object setter, Composer composer, Object value) {}

    public static void update(Composer composer) {}
}
