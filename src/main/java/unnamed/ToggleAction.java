/*
 * A one-argument callback whose kind, fixed at construction, selects which single settings field
 * the incoming value replaces. It emits one copied state per call and always returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Applies an edited field value to a copy of the settings state and passes the copy on. */
public final class ToggleAction implements Function1 {
    public final byte kind;
    public final StateSink onChange;
    public final SettingsState current;

    public ToggleAction(StateSink onChange, SettingsState current, byte kind) {
        this.kind = kind;
        this.onChange = onChange;
        this.current = current;
    }

    @Override
    public final Object invoke(Object value) {
        // In the Kotlin copy mask a set bit keeps current's field for that argument. Each mask
        // here is 127, one bit per argument, minus the bit of the field being replaced: 123 = 127
        // - 4 replaces the third field and 126 = 127 - 1 the first. value is cast to Boolean or
        // String, so a value of the wrong type throws ClassCastException.
        switch (kind) {
            case 0 -> onChange.emit(SettingsState.copy(current, false, false, (Boolean) value, null, null, null, 0, 123));
            case 1 -> onChange.emit(SettingsState.copy(current, false, false, false, (String) value, null, null, 0, 119));
            case 2 -> onChange.emit(SettingsState.copy(current, false, false, false, null, (String) value, null, 0, 111));
            case 3 -> onChange.emit(SettingsState.copy(current, false, false, false, null, null, (String) value, 0, 95));
            case 4 -> onChange.emit(SettingsState.copy(current, (Boolean) value, false, false, null, null, null, 0, 126));
            default -> onChange.emit(SettingsState.copy(current, false, (Boolean) value, false, null, null, null, 0, 125));
        }
        return Unit.INSTANCE;
    }
}
