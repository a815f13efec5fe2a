// Stand-in for Jetpack Compose's CompositionLocalProvider(value, content).
package unnamed;

import java.util.Map;

public final class CompositionLocalKt {
    public static void CompositionLocalProvider(Map.Entry<ProvidableCompositionLocal, Object> value,
            ComposableLambda content, Composer composer, int changed) {
        ProvidableCompositionLocal key = value.getKey();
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
