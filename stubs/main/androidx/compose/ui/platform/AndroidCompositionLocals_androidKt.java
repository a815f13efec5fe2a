// Stand-in for Jetpack Compose's LocalConfiguration (a); with nothing provided, a fresh Configuration (light).
package androidx.compose.ui.platform;

import android.content.res.Configuration;

import kotlin.jvm.functions.Function0;
import unnamed.qv;

public final class AndroidCompositionLocals_androidKt {
    public static final qv a = new qv((Function0<Configuration>) Configuration::new, (byte) 0);
}
