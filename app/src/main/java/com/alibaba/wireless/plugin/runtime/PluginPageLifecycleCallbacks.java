/*
 * Watches every activity in the application and keeps the plugin page stack in step with it. When
 * an activity that implements IPageContext is created, it is pushed to PluginRuntimeManager, and
 * when it is destroyed, it is popped; the other callbacks only log. Four further public methods,
 * which this class never calls itself, send app-wide broadcasts for foreground and background
 * transitions. Each method first checks the static surgeon hook for its own id. When the hook
 * supports that id, the method hands the call to the hook and skips its own body.
 */
package com.alibaba.wireless.plugin.runtime;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

public class PluginPageLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    // Hotpatch hook, assigned by name by the surgeon instrumentation
    private static transient ISurgeon $surgeonFlag;

    private static String TAG = "PluginPageLifecycleCallbacks";
    private HomeListener mHomeWatcher;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Every method starts this way. If the hook claims the id, the arguments (with this first)
        // go to surgeon$dispatch and the body below is skipped. Ids differ per method, so the hook
        // can replace each one separately.
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
        } else {
            surgeon.surgeon$dispatch("1", new Object[]{this, activity, savedInstanceState});
            return;
        }
        Log.d(TAG, "onActivityStarted.");
        // Only activities that implement IPageContext join the page stack; ordinary activities
        // pass through with just the log line.
        if (activity instanceof IPageContext) {
            IPageContext ctx = (IPageContext)activity;
            PluginRuntimeManager.getInstance().pushPage(ctx);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, activity});
            return;
        }
        Log.d(TAG, activity + "onActivityStarted.");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
        } else {
            surgeon.surgeon$dispatch("3", new Object[]{this, activity});
            return;
        }
        Log.d(TAG, activity + "onActivityResumed.");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
        } else {
            surgeon.surgeon$dispatch("4", new Object[]{this, activity});
            return;
        }
        Log.d(TAG, activity + "onActivityPaused.");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "5")) {
        } else {
            surgeon.surgeon$dispatch("5", new Object[]{this, activity});
            return;
        }
        Log.d(TAG, activity + "onActivityStopped.");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "6")) {
        } else {
            surgeon.surgeon$dispatch("6", new Object[]{this, activity, outState});
            return;
        }
        Log.d(TAG, activity + "onActivitySaveInstanceState.");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "7")) {
        } else {
            surgeon.surgeon$dispatch("7", new Object[]{this, activity});
            return;
        }
        Log.d(TAG, activity + "onActivityDestroyed.");

        // The page is popped at destroy and not at stop, so a page stays on the stack while it is
        // only hidden behind another activity.
        if (activity instanceof IPageContext) {
            IPageContext ctx = (IPageContext)activity;
            PluginRuntimeManager.getInstance().popPage(ctx);
        }
    }

    /**
     * 切换后台事件
     */
    private void appBackground() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "8")) {
        } else {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Receivers get this payload, {"eventName":"BecomeInactive"}, as a JSON string under the
        // value extra, while the key extra carries the transition name "WillBecomeInactive".
        JSONObject json = new JSONObject();
        json.put("eventName", "BecomeInactive");
        Intent intent = new Intent("com.alibaba.wireless.rap.broadcast.action_global");
        intent.putExtra("com.alibaba.wireless.rap.broadcast.key", "WillBecomeInactive");
        intent.putExtra("com.alibaba.wireless.rap.broadcast.value", json.toJSONString());
        // No package is set on this broadcast intent, unlike the activity intent built in
        // PluginRuntimeManager.startPlugin.
        AppUtil.getApplication().sendBroadcast(intent);
    }

    /**
     * This is not an ActivityLifecycleCallbacks method, so some other code must call it. It sends
     * its broadcast through appBackground.
     */
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "9")) {
        } else {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        appBackground();
    }

    /**
     * 切换前台事件
     */
    public void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "10")) {
        } else {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        JSONObject json = new JSONObject();
        json.put("eventName", "EnterForeground");
        Intent intent = new Intent("com.alibaba.wireless.rap.broadcast.action_global");
        intent.putExtra("com.alibaba.wireless.rap.broadcast.key", "WillEnterForeground");
        intent.putExtra("com.alibaba.wireless.rap.broadcast.value", json.toJSONString());
        AppUtil.getApplication().sendBroadcast(intent);
    }

    /**
     * 切换后台事件
     */
    public void onStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "11")) {
        } else {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        JSONObject json = new JSONObject();
        json.put("eventName", "EnterBackground");
        Intent intent = new Intent("com.alibaba.wireless.rap.broadcast.action_global");
        intent.putExtra("com.alibaba.wireless.rap.broadcast.key", "DidEnterBackground");
        intent.putExtra("com.alibaba.wireless.rap.broadcast.value", json.toJSONString());
        AppUtil.getApplication().sendBroadcast(intent);
    }

    /**
     * 切换前台事件
     */
    private void appActive() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "12")) {
        } else {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        JSONObject json = new JSONObject();
        json.put("eventName", "BecomeActive");
        Intent intent = new Intent("com.alibaba.wireless.rap.broadcast.action_global");
        intent.putExtra("com.alibaba.wireless.rap.broadcast.key", "DidBecomeActive");
        intent.putExtra("com.alibaba.wireless.rap.broadcast.value", json.toJSONString());
        AppUtil.getApplication().sendBroadcast(intent);
    }

    /**
     * Routes to appActive, just as onPause routes to appBackground. The private helpers have their
     * own hook ids, "12" and "8", so either level can be replaced.
     */
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "13")) {
        } else {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        appActive();
    }
}
