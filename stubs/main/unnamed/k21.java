// Stand-in for Jetpack Compose's RecomposeScopeImpl: d is the block that re-runs the scope.
package unnamed;

import kotlin.jvm.functions.Function2;

public final class k21 {
    public Function2 d;
}
