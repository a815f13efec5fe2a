// Stand-in for Jetpack Compose's rememberComposableLambda.
package unnamed;

import kotlin.jvm.functions.Function2;

public final class j4 {
    @SuppressWarnings("unchecked")
    public static qk X(int key, Object block, n20 composer) {
        return new qk((Function2<Object, Object, Object>) block);
    }
}
