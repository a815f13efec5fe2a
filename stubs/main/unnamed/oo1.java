// Stand-in for Jetpack Compose's CompositionLocalProvider(value, content).
package unnamed;

import java.util.Map;

public final class oo1 {
    public static void e(Map.Entry<qv, Object> value, qk content, n20 composer, int changed) {
        qv key = value.getKey();
        boolean had = composer.locals.containsKey(key);
        Object previous = composer.locals.put(key, value.getValue());
        try {
            content.invoke(composer, (changed >> 3) & 14);
        } finally {
            if (had) {
                composer.locals.put(key, previous);
            } else {
                composer.locals.remove(key);
            }
        }
    }
}
