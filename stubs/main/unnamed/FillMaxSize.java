// Stand-in for Jetpack Compose foundation-layout's fillMaxSize element.
package unnamed;

public final class FillMaxSize implements Modifier {
}
