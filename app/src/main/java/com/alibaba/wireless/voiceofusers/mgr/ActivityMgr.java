/*
 * Tracks the top activity for the application and forwards lifecycle events to registered
 * FDActivityLifecycleCallbacks. It receives these events after setup registers it with the
 * Application. Activities named in the registry on AppHolder are skipped: they get no forwarded
 * events and never become the top activity. Create and resume set the top activity, pause of that
 * same activity clears it, and each set notifies the OnTopActivitySetCallback listeners. Both
 * listener lists are guarded by synchronizing on the list itself, so registration from another
 * thread waits for any dispatch in progress.
 */
package com.alibaba.wireless.voiceofusers.mgr;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import app.voice.FeedbackActivityRegistry;
import com.alibaba.wireless.voiceofusers.monitor.impl.NullMonitor;
import app.voice.core.AppHolder;
import logging.AppLog;
import logging.GlobalFlags;

import java.util.ArrayList;
import java.util.List;

public class ActivityMgr implements Application.ActivityLifecycleCallbacks {
    /**
     * Iterated inside synchronized(mCallbacks) for every event, so a callback must not register
     * another callback on the same thread while an event is being dispatched.
     */
    private List<FDActivityLifecycleCallbacks> mCallbacks = new ArrayList<FDActivityLifecycleCallbacks>();
    /**
     * Null between a pause of the top activity and the next create or resume; getTopActivity then
     * uses its fallback.
     */
    private Activity mTopActivity;
    /**
     * The most recent non-ignored activity that was created or resumed; it is cleared only when
     * that activity is destroyed.
     */
    private Activity mLastTopActivity;
    /**
     * Incremented once per non-ignored resume and never reset or decreased.
     */
    private int mTopOnResumedCount;

    /**
     * Every method has an empty body, so subclasses override only the events they need.
     */
    public static class FDActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Private, so instances come only from setup, which also registers them.
     */
    private ActivityMgr() {}

    /**
     * Activity Release时需要调用该方法将Currrent Activity数据清除
     */
    private void releaseTopActivity(Activity activity){
        // Compares by identity, so a late pause leaves a newer top in place: if A resumes and B is
        // then created, B is top, and A's pause does not clear it.
        if(mTopActivity == activity){
            mTopActivity =null;
        }
    }

    /**
     * Activity Resume时需调用该方法设置Current Activity
     */
    private void setTopActivity(Activity activity){
        // Listeners are called even with null, which happens when an ignored activity is created
        // while mLastTopActivity is null.
        mTopActivity = activity;
        synchronized (mTopSetCallbacks){
            for (OnTopActivitySetCallback callback : mTopSetCallbacks){
                callback.onTopSet(activity);
            }
        }
    }

    /**
     * Each call creates and registers a separate instance, so calling it twice makes both
     * instances receive every event.
     */
    public static ActivityMgr setup(Application application){
        AppLog.logDebug("FeedbackDebug", "ActivityMgr.setup\t" + application.getClass().getName());
        ActivityMgr impl = new ActivityMgr();
        application.registerActivityLifecycleCallbacks(impl);
        return impl;
    }
    /**
     * Returns the top activity's class name, or an empty string when there is none; any Throwable
     * is printed and the name computed so far is returned.
     */
    public String getPageName() {
        String pageName = "";
        try {

            if(mTopActivity != null) {
                pageName = mTopActivity.getClass().getName();
            }
            NullMonitor nullMonitor = (NullMonitor)AppHolder.instance.services.getService(NullMonitor.class);
            if (nullMonitor == null) {
                return pageName;
            }

            String title = null;
            if (TextUtils.isEmpty(title)) {
                return pageName;
            }
            throw null;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return pageName;
    }

    /**
     * 判断是否要忽略当前Activity，被忽略的Activity不分发回调，也不参与topActivity的计算
     */
    public boolean isIgnore(Activity activity) {
        // A null registry means no activity is ignored.
        FeedbackActivityRegistry ignoreActivities = AppHolder.instance.ignoreActivities;
        if(ignoreActivities != null) {
            return ignoreActivities.containsActivity(activity.getClass().getName());
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            if (isIgnore(activity)) {
                // Re-sets the previous top so an ignored activity created over A leaves A as top,
                // and listeners are notified with A again.
                setTopActivity(mLastTopActivity);
                return;
            }
            setTopActivity(activity);
            this.mLastTopActivity = activity;
            synchronized (mCallbacks) {
                for (FDActivityLifecycleCallbacks callbacks : mCallbacks) {
                    callbacks.onActivityCreated(activity, savedInstanceState);
                }
            }
        }catch (Throwable e){
            // Debuggable builds rethrow so a failing callback shows up; otherwise the error is
            // dropped and the rest of the lifecycle continues.
            if(GlobalFlags.isDebuggable()){
                throw e;
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            if (isIgnore(activity)) {
                return;
            }
            synchronized (mCallbacks) {
                for (FDActivityLifecycleCallbacks callbacks : mCallbacks) {
                    callbacks.onActivityStarted(activity);
                }
            }
        }catch (Throwable e){
            if(GlobalFlags.isDebuggable()){
                throw e;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            if (isIgnore(activity)) {
                return;
            }
            setTopActivity(activity);
            // Counted only here, after the ignore check, so ignored activities never raise the
            // count.
            mTopOnResumedCount++;
            this.mLastTopActivity = activity;
            synchronized (mCallbacks) {
                for (FDActivityLifecycleCallbacks callbacks : mCallbacks) {
                    callbacks.onActivityResumed(activity);
                }
            }
        }catch (Throwable e){
            if(GlobalFlags.isDebuggable()){
                throw e;
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            if (isIgnore(activity)) {
                return;
            }
            // Only the top activity is cleared here; mLastTopActivity is kept so an ignored
            // activity created next can restore it.
            releaseTopActivity(activity);
            synchronized (mCallbacks) {
                for (FDActivityLifecycleCallbacks callbacks : mCallbacks) {
                    callbacks.onActivityPaused(activity);
                }
            }
        }catch (Throwable e){
            if(GlobalFlags.isDebuggable()){
                throw e;
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            if (isIgnore(activity)) {
                return;
            }
            synchronized (mCallbacks) {
                for (FDActivityLifecycleCallbacks callbacks : mCallbacks) {
                    callbacks.onActivityStopped(activity);
                }
            }
        }catch (Throwable e){
            if(GlobalFlags.isDebuggable()){
                throw e;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        try {
            if (isIgnore(activity)) {
                return;
            }
            synchronized (mCallbacks) {
                for (FDActivityLifecycleCallbacks callbacks : mCallbacks) {
                    callbacks.onActivitySaveInstanceState(activity, outState);
                }
            }
        }catch (Throwable e){
            if(GlobalFlags.isDebuggable()){
                throw e;
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            if (isIgnore(activity)) {
                return;
            }
            // Clearing it keeps a destroyed activity from being restored as top when an ignored
            // activity is created later.
            if (activity == mLastTopActivity) {
                mLastTopActivity = null;
            }
            synchronized (mCallbacks) {
                for (FDActivityLifecycleCallbacks callbacks : mCallbacks) {
                    callbacks.onActivityDestroyed(activity);
                }
            }
        }catch (Throwable e){
            if(GlobalFlags.isDebuggable()){
                throw e;
            }
        }
    }

    /**
     * 返回当前栈顶Activity，没有时取APM记录的栈顶Activity，可能为空
     */
    public Activity getTopActivity() {
        if (mTopActivity != null) {
            return mTopActivity;
        }
        // Reached whenever mTopActivity is null, for example between one activity's pause and the
        // next resume.
        return com.taobao.application.common.a_2.f();
    }

    /**
     * 包装Activity数据变化回调接口
     */
    public void registerActivityLifecycleCallbacks(FDActivityLifecycleCallbacks callback) {
        synchronized (mCallbacks) {
            // Duplicates are not checked, so a callback added twice receives each event twice.
            mCallbacks.add(callback);
        }
    }

    /**
     * ActivityMgr Top Set 回调
     */
    public interface OnTopActivitySetCallback{
        void onTopSet(Activity activity);
    }

    /**
     * Field initializers run in declaration order before the constructor body, so this list exists
     * before setTopActivity can be called.
     */
    private List<OnTopActivitySetCallback> mTopSetCallbacks = new ArrayList<>();

    /**
     * 注册TopSet回调
     */
    public void registTopSetCallback(OnTopActivitySetCallback callback){
        synchronized (mTopSetCallbacks) {
            mTopSetCallbacks.add(callback);
        }
    }

    public void unregistTopSetCallback(OnTopActivitySetCallback callback) {
        synchronized (mTopSetCallbacks) {
            // Removes only the first matching entry, so a callback registered twice still receives
            // notifications once.
            mTopSetCallbacks.remove(callback);
        }
    }

    public int getTopActivityResumedCount(){
        // Read without the locks that guard the callback lists.
        return mTopOnResumedCount;
    }
}
