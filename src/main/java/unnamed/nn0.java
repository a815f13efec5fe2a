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
    public oe1 i;
    public un g;

    public nn0(Context context) {
        this.f = context;
    }

    @Override
    public final float y() {
        // i stays null until a subscription starts; after that, calls only read h.
        if (this.i == null) {
            ve1 scaleState;
            Context context = this.f;
            dp0 scaleFlows = xu1.a;
            // One shared flow per Context: the lock on xu1.a stops concurrent first calls from
            // registering two observers.
            synchronized (scaleFlows) {
                Object cached = scaleFlows.g(context);
                if (cached == null) {
                    ContentResolver contentResolver = context.getContentResolver();
                    Uri uriFor = Settings.Global.getUriFor("animator_duration_scale");
                    hf channel = ta0.b(-1, 6, null);
                    Handler handler = wd.j(Looper.getMainLooper());
                    wu1 observer = new wu1(channel, handler);
                    vu1 producer = new vu1(contentResolver, uriFor, observer, channel, context, null);
                    Connection scaleFlow = new Connection(producer, (byte) 28);
                    mg1 job = new mg1(null);
                    tq dispatcher = rs.a;
                    uo scopeContext = j4.O(job, jl0.a);
                    // Seeded from the current setting, or 1.0f when it is absent, so the first
                    // read does not wait for a change.
                    cached = ms0.t0(scaleFlow, new un(scopeContext), new te1(), Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0f));
                    scaleFlows.l(context, cached);
                }
                scaleState = (ve1) cached;
            }
            float scale = ((Number) scaleState.getValue()).floatValue();
            ov0 scaleFactor = this.h;
            scaleFactor.h(scale);
            un scope = this.g;
            // Without g, 0.0f is returned and i stays null, so a later call tries again.
            if (scope != null) {
                this.i = wp.v(scope, null, new f(scaleState, this, null, (byte) 13), 3);
            } else {
                qa.q("MotionDurationScale scale factor requested before recomposer loop start");
                return 0.0f;
            }
        }
        return this.h.g();
    }

    @Override
    public final Object t(v10 operation, Object initial) {
        return operation.g(initial, this);
    }

    @Override
    public final so q(to key) {
        return j4.E(this, key);
    }

    @Override
    public final uo x(to key) {
        return j4.N(this, key);
    }

    @Override
    public final uo n(uo context) {
        return j4.O(this, context);
    }
}
