// Stand-in for Jetpack Compose's ProvidableCompositionLocal: a key with a default factory.
package unnamed;

import java.util.AbstractMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class ProvidableCompositionLocal {
    private final Object defaultFactory;

    public ProvidableCompositionLocal(Object defaultFactory, byte kind) {
        this.defaultFactory = defaultFactory;
    }

    public Map.Entry<ProvidableCompositionLocal, Object> provides(Object value) {
        // Gives a plain map entry; Compose's provides returns a ProvidedValue.
        return new AbstractMap.SimpleImmutableEntry<>(this, value);
    }

    Object getDefaultValue() {
        return defaultFactory instanceof Function0<?> factory ? factory.invoke() : null;
    }
}
