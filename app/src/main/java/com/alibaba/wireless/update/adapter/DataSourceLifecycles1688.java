/*
 * Defers an update check until the app comes back to the foreground after its UI was hidden.
 * setPendingRequest stores the request and registers componentCallbacks. A trim-memory call at
 * level 20 then registers activityLifecycleCallbacks. The next resumed activity unregisters them
 * and, if the pending request asks for a foreground check, hands UpdateCenter.startUpdate(true,
 * true) to UpdateRuntime and clears the request. Every other callback does nothing beyond offering
 * the call to the surgeon flag. The pending request lives in a public static field that both
 * callback objects share.
 */
package com.alibaba.wireless.update.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.update.UpdateCenter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.update.a_2;
import com.taobao.update.framework.UpdateRuntime;

public final class DataSourceLifecycles1688 {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set by setPendingRequest and cleared by onActivityResumed only after it starts a foreground
     * check; a request whose foregroundRequest is false stays here.
     */
    @Nullable
    public static a_2 pendingRequest;
    /**
     * Armed by onTrimMemory and disarmed by the first onActivityResumed that runs its own body.
     */
    public static final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, activity, bundle});
            }
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{this, activity});
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, activity});
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, activity, bundle});
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, activity});
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, activity});
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, activity});
                return;
            }
            // Unregistering comes before the check, so this runs once per arming even when no
            // request is pending or the request is not a foreground one.
            AppUtil.getApplication().unregisterActivityLifecycleCallbacks(DataSourceLifecycles1688.activityLifecycleCallbacks);
            a_2 request = DataSourceLifecycles1688.pendingRequest;
            // Back in the foreground: run the pending foreground update check once
            if (request != null && request.foregroundRequest) {
                // The update is passed to UpdateRuntime.execute as a task instead of running in
                // the resume callback, and pendingRequest is cleared once the task is handed over.
                UpdateRuntime.execute(() -> UpdateCenter.getInstance().startUpdate(true, true));
                DataSourceLifecycles1688.pendingRequest = null;
            }
        }
    };
    /**
     * Registered by setPendingRequest; only onTrimMemory acts, while the other two callbacks just
     * offer themselves to the surgeon flag.
     */
    public static final ComponentCallbacks2 componentCallbacks = new ComponentCallbacks2() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void onConfigurationChanged(@NonNull Configuration configuration) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, configuration});
            }
        }

        @Override
        public final void onLowMemory() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this});
            }
        }

        @Override
        @TargetApi(14)
        public final void onTrimMemory(int i) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)});
                return;
            }
            // 20 is TRIM_MEMORY_UI_HIDDEN: wait for the next resumed activity
            if (i == 20) {
                AppUtil.getApplication().registerActivityLifecycleCallbacks(DataSourceLifecycles1688.activityLifecycleCallbacks);
            }
        }
    };

    public static void setPendingRequest(@NonNull a_2 updateRequestInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{updateRequestInfo});
            return;
        }
        pendingRequest = updateRequestInfo;
        // A second call replaces the earlier pending request and registers componentCallbacks
        // again.
        AppUtil.getApplication().registerComponentCallbacks(componentCallbacks);
    }
}
