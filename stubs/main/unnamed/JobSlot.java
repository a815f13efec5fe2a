// Stand-in for the unidentified session holder of RealtimeEventProcessor kind 0: it holds the current job.
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class JobSlot {
    public final AtomicReference<Object> current = new AtomicReference<>();
}
