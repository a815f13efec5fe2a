// Stand-in for Jetpack Compose's PersistentCompositionLocalMap.
package unnamed;

import java.util.HashMap;

public final class CompositionLocalMap extends HashMap<Object, Object> {}
