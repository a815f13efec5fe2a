// Stand-in for Jetpack Compose's RecomposeScopeImpl: block re-runs the scope.
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ScopeUpdateScope {
    public Function2 block;
}
