package androidx.camera.camera2.internal;

import android.app.Application;

import metrics.hub.MetricKitInitializer;

/**
 * Runnable posted by InitMetricKitTask (kind 2) on the metric background thread with the
 * application, the launch config (deviceId, launchStartTime) and that thread's handler: it runs
 * the MetricKit initializer there, which does nothing while the task has it switched off
 * (MetricKitInitializer.enabled). The initializer takes the application only, so the config and
 * handler are carried but not read.
 */
public final class v3_2 implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;
    public final Object c;

    public v3_2(int kind, Object a, Object b, Object c) {
        this.kind = kind;
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                MetricKitInitializer.init((Application) this.a);
                return;
            default:
                return;
        }
    }
}
