// Stand-in for Jetpack Compose's invalidateDraw (p; no node tree is kept) and androidx.core's HandlerCompat.createAsync (j).
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class wd {
    public static void p(fn0 node) {}

    public static Handler j(Looper looper) {
        return Handler.createAsync(looper);
    }
}
