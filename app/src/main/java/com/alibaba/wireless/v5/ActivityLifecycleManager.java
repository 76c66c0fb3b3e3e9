/*
 * Limits how many live instances of chosen activity classes may exist at once, matching classes by
 * simple name; only WeexRocActivity is registered, with a limit of five. Registered as application
 * lifecycle callbacks, it queues each tracked activity on creation, finishing the oldest ones when
 * the queue is full, and drops it from the queue on destruction. All other lifecycle callbacks do
 * nothing.
 */
package com.alibaba.wireless.v5;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.app.WeexRocActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;

public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Keyed by simple class name, so a subclass with a different simple name is not tracked.
     */
    private HashMap<String, ActivityQueue> mActivityQueueMap = new HashMap<>();

    public ActivityLifecycleManager(){
        // With a limit of 5, creating a sixth instance finishes the oldest one still queued.
        mActivityQueueMap.put(WeexRocActivity.class.getSimpleName(), new ActivityQueue(5));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String simpleName = activity.getClass().getSimpleName();
        if(mActivityQueueMap.containsKey(simpleName)){
            ActivityQueue activityQueue = mActivityQueueMap.get(simpleName);
            activityQueue.create(activity);
            if(Global.isDebug()){
                Log.d("ActivityLifecycleManager", "onActivityCreated activity name:" + simpleName + "queue size:" + activityQueue.size());
            }
        }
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
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String simpleName = activity.getClass().getSimpleName();
        if(mActivityQueueMap.containsKey(simpleName)){
            ActivityQueue activityQueue = mActivityQueueMap.get(simpleName);
            activityQueue.destroy(activity);
            if(Global.isDebug()){
                Log.d("ActivityLifecycleManager", "onActivityDestroyed activity name:" + simpleName + "queue size:" + activityQueue.size());
            }
        }
    }

    private static class ActivityQueue{
        /**
         * Weak references keep the queue from holding activities in memory; insertion order is
         * creation order, so poll() yields the oldest.
         */
        private Queue<WeakReference<Activity>> mActivityQueue = new ArrayDeque<>();
        private int mLimit;

        public ActivityQueue(int limit){
            this.mLimit = limit;
        }

        public void create(Activity activity){
            if(activity != null){
                // Polls until there is room: five entries and a limit of 5 polls one, finishes it
                // if still alive, leaves four, then the add makes five. Entries whose activity was
                // already collected are dropped without any finish call.
                while(mActivityQueue.size() >= mLimit){
                    WeakReference<Activity> weakReference = mActivityQueue.poll();
                    if(weakReference != null && weakReference.get() != null){
                        weakReference.get().finish();
                    }
                }
                WeakReference<Activity> weakReference = new WeakReference<Activity>(activity);
                mActivityQueue.add(weakReference);
            }
        }

        public void destroy(Activity activity){
            if(activity != null){
                Iterator<WeakReference<Activity>> iterator = mActivityQueue.iterator();
                while(iterator.hasNext()){
                    WeakReference<Activity> weakReference = iterator.next();
                    // Compares by identity and removes every match; cleared references never match
                    // and stay until create() polls them out.
                    if(activity == weakReference.get()){
                        iterator.remove();
                    }
                }
            }
        }

        public int size(){
            return mActivityQueue.size();
        }
    }
}
