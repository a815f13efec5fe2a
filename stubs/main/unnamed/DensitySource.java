// Stand-in for androidx.window's density source.
package unnamed;

import android.content.Context;

public interface DensitySource {
    float getDensity(Context context);
}
