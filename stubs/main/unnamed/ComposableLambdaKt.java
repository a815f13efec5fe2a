// Stand-in for Jetpack Compose's rememberComposableLambda.
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ComposableLambdaKt {
    @SuppressWarnings("unchecked")
    public static ComposableLambda rememberComposableLambda(int key, Object block, Composer composer) {
        // Nothing is remembered here, whereas Compose reuses one lambda object across
        // recompositions.
        return new ComposableLambda((Function2<Object, Object, Object>) block);
    }
}
