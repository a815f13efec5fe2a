package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Reads the animator duration scale once, keeps it in h, and keeps h current from a job started in
 * scope g.
 */
public final class nn0 implements mn0 {
    public final Context f;
    public final ov0 h = new ov0(1.0f);
    public kotlinx.coroutines.Job i;
    public kotlinx.coroutines.CoroutineScope g;

    public nn0(Context context) {
        this.f = context;
    }

    @Override
    public final float y() {
        // i stays null until a subscription starts; after that, calls only read h.
        if (this.i == null) {
            kotlinx.coroutines.flow.StateFlow scaleState;
            Context context = this.f;
            dp0 scaleFlows = xu1.a;
            // One shared flow per Context: the lock on xu1.a stops concurrent first calls from
            // registering two observers.
            synchronized (scaleFlows) {
                Object cached = scaleFlows.g(context);
                if (cached == null) {
                    ContentResolver contentResolver = context.getContentResolver();
                    Uri uriFor = Settings.Global.getUriFor("animator_duration_scale");
                    kotlinx.coroutines.channels.Channel channel = kotlinx.coroutines.channels.ChannelKt.Channel(-1, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
                    Handler handler = wd.j(Looper.getMainLooper());
                    wu1 observer = new wu1(channel, handler);
                    vu1 producer = new vu1(contentResolver, uriFor, observer, channel, context, null);
                    kotlinx.coroutines.flow.Flow scaleFlow = kotlinx.coroutines.flow.FlowKt.flow(producer);
                    kotlinx.coroutines.CompletableJob job = kotlinx.coroutines.SupervisorKt.SupervisorJob(null);
                    kotlinx.coroutines.MainCoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getMain();
                    kotlin.coroutines.CoroutineContext scopeContext = kotlin.coroutines.CoroutineContext.DefaultImpls.plus(job, dispatcher);
                    // Seeded from the current setting, or 1.0f when it is absent, so the first
                    // read does not wait for a change.
                    cached = kotlinx.coroutines.flow.FlowKt.stateIn(scaleFlow, kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(scopeContext), kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed(0L, Long.MAX_VALUE), Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0f));
                    scaleFlows.l(context, cached);
                }
                scaleState = (kotlinx.coroutines.flow.StateFlow) cached;
            }
            float scale = ((Number) scaleState.getValue()).floatValue();
            ov0 scaleFactor = this.h;
            scaleFactor.h(scale);
            kotlinx.coroutines.CoroutineScope scope = this.g;
            // Without g, this throws and i stays null, so a later call tries again.
            if (scope != null) {
                this.i = kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new f(scaleState, this, null, (byte) 13));
            } else {
                qa.q("MotionDurationScale scale factor requested before recomposer loop start");
                return 0.0f;
            }
        }
        return this.h.g();
    }

    @Override
    public final Object fold(Object initial, kotlin.jvm.functions.Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final kotlin.coroutines.CoroutineContext.Element get(kotlin.coroutines.CoroutineContext.Key key) {
        return kotlin.coroutines.CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public final kotlin.coroutines.CoroutineContext minusKey(kotlin.coroutines.CoroutineContext.Key key) {
        return kotlin.coroutines.CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public final kotlin.coroutines.CoroutineContext plus(kotlin.coroutines.CoroutineContext context) {
        return kotlin.coroutines.CoroutineContext.DefaultImpls.plus(this, context);
    }
}
