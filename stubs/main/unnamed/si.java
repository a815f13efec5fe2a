// Stand-in for Jetpack Compose's Color companion (h is read only to initialise the class).
package unnamed;

public final class si {
    public static int h;
}
