// Stand-in for androidx.window's BoundsHelper.
package unnamed;

import android.app.Activity;
import android.graphics.Rect;

public interface BoundsCalculator {
    Rect getWindowBounds(Activity activity);
}
