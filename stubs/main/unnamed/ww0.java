// Stand-in for Jetpack Compose's PersistentCompositionLocalMap.
package unnamed;

import java.util.HashMap;

public final class ww0 extends HashMap<Object, Object> {}
