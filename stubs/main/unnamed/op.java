// Stand-in for the unidentified session holder of RealtimeEventProcessor kind 0: b holds the current job.
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class op {
    public final AtomicReference<Object> b = new AtomicReference<>();
}
