/*
 * Process-wide singleton that listens for broadcasts on one action and rebuilds a
 * SplitInstallSessionState from each "session_state" bundle. It passes most of these on to
 * registered listeners. A status-3 state with a loader available also loads the session's intents
 * through an ExcuteResultSenderProxy. That proxy reports later results back through
 * onExcuteResult, which posts them to the main thread.
 */
package com.alibaba.android.split.core.splitinstall;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.split.BeanFactory;
import com.alibaba.android.split.core.listener.StateUpdateListenerRegister;
import com.alibaba.android.split.core.splitcompat.SplitCompat;
import com.alibaba.android.split.logger.ILogger;

public final class SplitInstallListenerRegistry extends StateUpdateListenerRegister<SplitInstallSessionState> {
    private static SplitInstallListenerRegistry installListenerRegistry;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplitLoaderSupplier supplier;

    /**
     * The first call builds the instance with its context; later callers get the same instance and
     * their context is not used.
     */
    public static synchronized SplitInstallListenerRegistry getInstance(Context context) {
        SplitInstallListenerRegistry splitInstallListenerRegistry;
        synchronized (SplitInstallListenerRegistry.class) {
            if (installListenerRegistry == null) {
                installListenerRegistry = new SplitInstallListenerRegistry(context, SplitLoaderHolder.INSTANCE);
            }
            splitInstallListenerRegistry = installListenerRegistry;
        }
        return splitInstallListenerRegistry;
    }

    private SplitInstallListenerRegistry(Context context, SplitLoaderSupplier splitLoaderSupplier) {
        super(BeanFactory.newInstance(ILogger.class, "SplitInstallListenerRegistry"), new IntentFilter("com.alibaba.android.split.core.splitinstall.receiver.SplitInstallUpdateIntentService"), context);
        this.supplier = splitLoaderSupplier;
    }

    @Override
    protected final void onReceived(Context context, Intent intent) {
        // Broadcasts without a session_state bundle are ignored entirely.
        Bundle bundleExtra = intent.getBundleExtra("session_state");
        if (bundleExtra != null) {
            SplitInstallSessionState create = SplitInstallSessionState.create(bundleExtra);
            Object[] logArgs = new Object[]{create};
            mLogger.e("ListenerRegistryBroadcastReceiver.onReceive: %s", logArgs);
            SplitLoader splitLoader = supplier.get();
            int status = create.status();
            // Status 3 with no loader falls to the else branch and, since 3 is not 12, still
            // reaches listeners, just without a load.
            if (status == 3 && splitLoader != null) {
                onStateUpdate(create);
                // When auto-install is off, this one load is skipped and the flag is reset to
                // true, so the next status-3 broadcast loads automatically.
                if (SplitCompat.getInstance().mAutoInstallAfterDownload) {
                    //直接调用load
                    splitLoader.load(create.getIntents(), new ExcuteResultSenderProxy(this, create, intent, context));
                } else {
                    SplitCompat.getInstance().mAutoInstallAfterDownload = true;
                }
            } else if (status != 12) {
                onStateUpdate(create);
            }
        }
    }

    /**
     * Posting to the main-looper handler makes listener callbacks for these results run on the
     * main thread whatever thread reported them.
     */
    private final void onExcuteResultInternal(SplitInstallSessionState splitInstallSessionState, int status, int errorCode, int extraCode) {
        StateUpdateRunnable stateUpdateRunnable = new StateUpdateRunnable(this, splitInstallSessionState, status, errorCode, extraCode);
        handler.post(stateUpdateRunnable);
    }

    /**
     * Static entry used by ExcuteResultSenderProxy to reach the private instance method.
     */
    static void onExcuteResult(SplitInstallListenerRegistry splitInstallListenerRegistry, SplitInstallSessionState splitInstallSessionState, int status, int errorCode, int extraCode) {
        splitInstallListenerRegistry.onExcuteResultInternal(splitInstallSessionState, status, errorCode, extraCode);
    }

    public ILogger getLogger() {
        return mLogger;
    }
}
