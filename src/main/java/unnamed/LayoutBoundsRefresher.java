/*
 * Walks every view in HostView.ACTIVE_VIEWS and posts a follow-up task to each one. On API 30 and
 * later it posts a kind-3 task to every view. Below API 30 it first copies the current debug
 * layout-bounds flag into each view and posts a kind-2 task only when the view's reported value
 * changed.
 */
package unnamed;

import android.os.Build;

public final class LayoutBoundsRefresher implements Runnable {
    @Override
    public final void run() {
        ViewList views = HostView.ACTIVE_VIEWS;
        // The lock is held for the whole loop, so size and items stay consistent while the list is
        // read.
        synchronized (views) {
            int i = 0;
            int size;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                size = views.size;

                while (i < size) {
                    HostView it = (HostView) views.items[i];
                    it.post(new ViewTask(it, (byte) 3));
                    ++i;
                }

                return;
            } else {
                size = views.size;

                while (i < size) {
                    HostView it = (HostView) views.items[i];
                    // Comparing the value before and after the setter means views whose flag
                    // already matched get no task posted.
                    boolean before = it.getShowLayoutBounds();
                    boolean enabled = DebugFlags.isLayoutBoundsShown();
                    it.setShowLayoutBounds(enabled);
                    if (before != it.getShowLayoutBounds()) {
                        it.post(new ViewTask(it, (byte) 2));
                    }

                    ++i;
                }

            }

        }
    }
}
