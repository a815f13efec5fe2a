// Stand-in for Jetpack Compose's AndroidComposeView: the active views and their show-layout-bounds flag.
package unnamed;

import android.content.Context;
import android.view.View;

public class HostView extends View {
    public static final ViewList ACTIVE_VIEWS = new ViewList();
    private boolean showLayoutBounds;

    public HostView(Context context) {
        super(context);
    }

    public boolean getShowLayoutBounds() {
        return showLayoutBounds;
    }

    public void setShowLayoutBounds(boolean show) {
        showLayoutBounds = show;
    }
}
