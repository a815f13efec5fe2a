/*
 * Orders the available output device types by priority.
 */
package unnamed;

import android.media.AudioDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public final class DeviceTypeFilter {
    private DeviceTypeFilter() {
    }

    /** The available device types, best first: headsets, then earpiece and speaker in the preferred order. */
    public static List<Integer> filter(List<Integer> available, boolean preferEarpiece) {
        int first = preferEarpiece ? AudioDeviceInfo.TYPE_BUILTIN_EARPIECE : AudioDeviceInfo.TYPE_BUILTIN_SPEAKER;
        int last = preferEarpiece ? AudioDeviceInfo.TYPE_BUILTIN_SPEAKER : AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;
        // For example, available [speaker, earpiece, wired headset] with preferEarpiece true gives
        // [wired headset, earpiece, speaker]. Types not in this list are dropped, and each listed
        // type appears at most once however often it is available.
        int[] order = {AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLE_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADSET,
                AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_USB_HEADSET, first, last};
        List<Integer> types = new ArrayList<>();
        for (int type : order) {
            if (available.contains(type)) {
                types.add(type);
            }
        }
        return types;
    }
}
