// Stand-in for Jetpack Compose's layout-bounds refresh posted to a view: kind 3 rereads the flag first.
package unnamed;

public final class ViewTask implements Runnable {
    public final HostView view;
    public final byte kind;

    public ViewTask(HostView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            view.setShowLayoutBounds(DebugFlags.isLayoutBoundsShown());
        }
        view.invalidate();
    }
}
