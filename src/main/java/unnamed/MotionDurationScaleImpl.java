/*
 * Supplies the system animator duration scale as a coroutine context element. The first
 * getScaleFactor call looks up or builds a StateFlow for this Context in the shared
 * AnimationScaleFlows.byContext map, copies its value into scaleFactorState, and launches a
 * ScaleFactorObserver in scope. Because of that, scope must be set before the first read. fold,
 * get, minusKey and plus give it the standard single-element behaviour.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Reads the animator duration scale once, keeps it in scaleFactorState, and keeps that current from
 * a job started in scope.
 */
public final class MotionDurationScaleImpl implements MotionDurationScale {
    public final Context context;
    /**
     * Starts at 1.0f, the normal scale, until the first read replaces it.
     */
    public final MutableFloatState scaleFactorState = new MutableFloatState(1.0f);
    public Job observerJob;
    /**
     * The observer job is launched here, so it lasts as long as this scope.
     */
    public CoroutineScope scope;

    public MotionDurationScaleImpl(Context context) {
        this.context = context;
    }

    @Override
    public final float getScaleFactor() {
        // observerJob stays null until a subscription starts; after that, calls only read scaleFactorState.
        if (this.observerJob == null) {
            StateFlow scaleState;
            Context context = this.context;
            HashMap scaleFlows = AnimationScaleFlows.byContext;
            // One shared flow per Context: the lock on AnimationScaleFlows.byContext stops concurrent
            // first calls from registering two observers.
            synchronized (scaleFlows) {
                Object cached = scaleFlows.get(context);
                if (cached == null) {
                    ContentResolver contentResolver = context.getContentResolver();
                    Uri uriFor = Settings.Global.getUriFor(Settings.Global.ANIMATOR_DURATION_SCALE);
                    // The channel holds only the newest scale, so a burst of setting changes is
                    // read as one value.
                    Channel channel = ChannelKt.Channel(Channel.CONFLATED, BufferOverflow.SUSPEND, null);
                    // An async Handler on the main looper delivers the observer's callbacks on the
                    // main thread without waiting behind synchronization barriers.
                    Handler handler = Handler.createAsync(Looper.getMainLooper());
                    AnimationScaleObserver observer = new AnimationScaleObserver(channel, handler);
                    AnimationScaleProducer producer = new AnimationScaleProducer(contentResolver, uriFor, observer, channel, context, null);
                    Flow scaleFlow = FlowKt.flow(producer);
                    // The sharing coroutine runs on the main dispatcher. Its supervisor job is not
                    // cancelled anywhere in this class.
                    CompletableJob job = SupervisorKt.SupervisorJob(null);
                    MainCoroutineDispatcher dispatcher = Dispatchers.getMain();
                    CoroutineContext scopeContext = CoroutineContext.DefaultImpls.plus(job, dispatcher);
                    // Seeded from the current setting, or 1.0f when it is absent, so the first
                    // read does not wait for a change.
                    cached = FlowKt.stateIn(scaleFlow, CoroutineScopeKt.CoroutineScope(scopeContext), SharingStarted.Companion.WhileSubscribed(0L, Long.MAX_VALUE), Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f));
                    scaleFlows.put(context, cached);
                }
                // The map stores plain Objects, so this cast relies on every entry being a
                // StateFlow.
                scaleState = (StateFlow) cached;
            }
            // This copies the value before the observer exists. With animations set to 0.5x, for
            // example, the first read already returns 0.5f.
            float scale = ((Number) scaleState.getValue()).floatValue();
            this.scaleFactorState.setFloatValue(scale);
            CoroutineScope scope = this.scope;
            // Without scope, this throws and observerJob stays null, so a later call tries again.
            if (scope != null) {
                // Once observerJob is non-null, later calls skip straight to the read at the end.
                this.observerJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScaleFactorObserver(scaleState, this, null, (byte) 13));
            } else {
                Intrinsics.throwIllegalState("MotionDurationScale scale factor requested before recomposer loop start");
                return 0.0f;
            }
        }
        return this.scaleFactorState.getFloatValue();
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        // Calls operation once with initial and this element, as any one-element context does.
        return operation.invoke(initial, this);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        // get, minusKey and plus use the standard Element defaults, which match keys against this
        // element's own key.
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.DefaultImpls.plus(this, context);
    }
}
