// Stand-in for Jetpack Compose's materializeModifier.
package unnamed;

public final class ComposedModifierKt {
    public static Modifier materializeModifier(Composer composer, Modifier modifier) {
        // composed { } elements are not expanded here, unlike Compose.
        return modifier;
    }
}
