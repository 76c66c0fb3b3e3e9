/*
 * Shows a floating feedback button while app activities are in front and turns a tap into
 * feedback. The constructor queues FloatButtonInflater to build and register the window, and
 * start() subscribes to application-wide lifecycle events. Pauses schedule FloatButtonCheckTask,
 * while resumes cancel it and show or hide the window by whether ActivityMgr ignores the activity.
 * trigger() screenshots the top activity and passes the result to FloatButtonScreenshotCallback.
 */
package com.alibaba.wireless.voiceofusers.trigger.floatwin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.voiceofusers.mgr.ActivityMgr;
import com.alibaba.wireless.voiceofusers.support.utils.ScreenshotUtils;
import com.alibaba.wireless.voiceofusers.third.floatwin.FloatWindowRegistry;
import com.alibaba.wireless.voiceofusers.trigger.ITriggerCallback;
import com.alibaba.wireless.voiceofusers.trigger.ITriggerDetector;

import app.voice.core.AppHolder;

public class FloatButtonDetector extends ActivityMgr.FDActivityLifecycleCallbacks implements ITriggerDetector {
    
    ITriggerCallback mCallback;
    private Handler mHandler;
    private Runnable checkRunnable = new FloatButtonCheckTask();
    
    public FloatButtonDetector(ITriggerCallback callback) {
        this.mCallback = callback;
        this.mHandler = new Handler(Looper.getMainLooper());
        // Built later on the Handler_ handler; a second detector posts a second inflater, which
        // throws if the tag is still registered.
        Handler_.getHandler().post(new FloatButtonInflater(this));
    }
    
    @Override
    public boolean start() {
        AppHolder.instance.application.registerActivityLifecycleCallbacks(this);
        return true;
    }
    
    @Override
    public void trigger() {
        Activity activity = AppHolder.instance.activityMgr.getTopActivity();
        if (activity != null) {
            ScreenshotUtils.takeScreenshot(activity, new FloatButtonScreenshotCallback(activity));
        }
    } 
    
    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        mHandler.removeCallbacks(checkRunnable);
        // Removing first keeps one pending check; e.g. pausing A then resuming B within 200 ms
        // cancels it.
        mHandler.postDelayed(checkRunnable, 200);
    }
    
    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        try {
            // This return comes before removeCallbacks, so a pending check still runs and can hide
            // the window.
            if (AppHolder.instance == null || AppHolder.instance.activityMgr.getTopActivity() == null ) {
                return;
            }
            
            mHandler.removeCallbacks(checkRunnable);
            
            // 如果用户切到了忽略的页面，就隐藏浮窗
            if (FloatWindowRegistry.get() != null) {
                if (AppHolder.instance.activityMgr.isIgnore(activity)) {
                    FloatWindowRegistry.get().hide();
                } else {
                    FloatWindowRegistry.get().show();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
