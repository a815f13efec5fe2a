// Stand-in for androidx.collection's MutableScatterMap: g gets, l puts.
package unnamed;

import java.util.HashMap;

public final class dp0 extends HashMap<Object, Object> {
    public Object g(Object key) {
        return get(key);
    }

    public void l(Object key, Object value) {
        put(key, value);
    }
}
