// Stand-in for Jetpack Compose's stringResource.
package unnamed;

public final class StringResources_androidKt {
    public static String stringResource(int id, Composer composer) {
        return composer.res.apply(id);
    }
}
