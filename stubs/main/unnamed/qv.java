// Stand-in for Jetpack Compose's ProvidableCompositionLocal: a key with a default factory; a(value) is `provides`.
package unnamed;

import java.util.AbstractMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class qv {
    private final Object defaultFactory;

    public qv(Object defaultFactory, byte kind) {
        this.defaultFactory = defaultFactory;
    }

    public Map.Entry<qv, Object> a(Object value) {
        return new AbstractMap.SimpleImmutableEntry<>(this, value);
    }

    Object b() {
        return defaultFactory instanceof Function0<?> factory ? factory.invoke() : null;
    }
}
