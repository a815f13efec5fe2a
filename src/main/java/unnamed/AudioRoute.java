/*
 * The three places where call audio can be played.
 */
package unnamed;

public enum AudioRoute {
    EARPIECE,
    SPEAKER,
    HEADSET
}
