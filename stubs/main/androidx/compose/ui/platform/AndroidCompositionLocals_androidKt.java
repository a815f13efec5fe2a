// Stand-in for Jetpack Compose's LocalConfiguration; with nothing provided, a fresh Configuration (light).
package androidx.compose.ui.platform;

import android.content.res.Configuration;

import kotlin.jvm.functions.Function0;
import unnamed.ProvidableCompositionLocal;

/**
 * Unprovided, Compose's own LocalConfiguration throws instead.
 */
public final class AndroidCompositionLocals_androidKt {
    public static final ProvidableCompositionLocal LocalConfiguration =
            new ProvidableCompositionLocal((Function0<Configuration>) Configuration::new, (byte) 0);
}
