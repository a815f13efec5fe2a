// Stand-in for Jetpack Compose's per-Context cache of animator duration scale flows.
package unnamed;

import java.util.HashMap;

public final class AnimationScaleFlows {
    public static final HashMap<Object, Object> byContext = new HashMap<>();
}
