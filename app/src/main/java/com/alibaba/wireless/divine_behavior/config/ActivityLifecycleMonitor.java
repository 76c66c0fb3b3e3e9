/*
 * Lifecycle callback that attaches gesture detection to whitelisted activities. When an activity
 * resumes or is destroyed, its simple class name is checked against the OrangeConfig whitelist; on
 * a match, the GestureListenerManager singleton sets up a gesture listener for it on resume or
 * destroys its detector on destroy. The other callbacks do nothing. startMonitoring() and
 * stopMonitoring() pass this object to a_2 and use a flag so that each call happens at most once
 * per start/stop cycle.
 */
package com.alibaba.wireless.divine_behavior.config;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.wireless.divine_behavior.gesture.GestureListenerManager;
import com.taobao.application.common.Apm;
import com.taobao.application.common.a_2;

/**
 * Activity生命周期监控器
 * 通过Apm的Activity生命周期回调实现
 */
@Keep
public class ActivityLifecycleMonitor implements Apm.OnActivityLifecycleCallbacks {
    
    private static final String TAG = "BehaviorActivityMonitor";
    
    /**
     * Guards startMonitoring() and stopMonitoring() so each a_2 call runs only once per start/stop
     * cycle.
     */
    private boolean isMonitoring = false;

    /**
     * 检查Activity是否在白名单中
     * @param activityName Activity名称
     * @return true 表示在白名单中，false 表示不在白名单中或检查失败
     */
    private boolean isActivityInWhiteList(String activityName) {
        // Null or empty names count as not whitelisted, and the config lookup is skipped.
        if (activityName == null || activityName.isEmpty()) {
            return false;
        }
        
        try {
            // Any exception from the lookup is logged and treated as not whitelisted, so a
            // lifecycle callback never fails because of the whitelist check.
            return OrangeConfig.INSTANCE.isActivityInWhiteList(activityName);
        } catch (Exception e) {
           Log.e(TAG, "Failed to check activity whitelist for: " + activityName, e);
            return false;
        }
    }
    
    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }
    
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }
    
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Only the simple class name is used, so activities with the same simple name in different
        // packages match the same whitelist entry.
        String activityName = activity.getClass().getSimpleName();


        try {
            // 检查Activity是否在白名单中，如果在白名单中则初始化手势监听
            if (isActivityInWhiteList(activityName)) {
                // Resume can happen many times for one activity, so this runs on each resume of a
                // whitelisted activity, not only the first.
                GestureListenerManager.getInstance().initGestureListener(activity);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error processing activity resumed for: " + activityName, e);
        }
    }
    
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        
    }
    
    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }
    
    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
    
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        String activityName = activity.getClass().getSimpleName();

        try {
            // 检查Activity是否在白名单中，如果在白名单中则销毁手势监听器
            if (isActivityInWhiteList(activityName)) {
                // 清理对应的手势监听器
                GestureListenerManager.getInstance().destroyGestureDetector(activity);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error processing activity destroyed for: " + activityName, e);
        }
        
    }
    
    /**
     * 开始监控Activity生命周期
     */
    public void startMonitoring() {
        if (isMonitoring) {
            return;
        }
        
        a_2.a(this, true);
        isMonitoring = true;
    }
    
    /**
     * 停止监控Activity生命周期
     */
    public void stopMonitoring() {
        if (isMonitoring) {
            a_2.g(this);
            isMonitoring = false;
        }
    }
}
