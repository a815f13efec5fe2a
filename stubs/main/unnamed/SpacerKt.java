// Stand-in for Jetpack Compose's Spacer: records the spacer's size (dp).
package unnamed;

public final class SpacerKt {
    public static void Spacer(Composer composer, Modifier modifier) {
        // Only a single Link is accepted, so a chained modifier throws ClassCastException here;
        // Compose's Spacer takes any Modifier.
        Modifier.Link size = (Modifier.Link) modifier;
        composer.out.add(new Composer.Emitted("spacer", size.kind(), 0L, size.a(), modifier));
    }
}
