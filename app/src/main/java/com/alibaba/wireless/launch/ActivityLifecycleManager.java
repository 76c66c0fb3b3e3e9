/*
 * Tracks activities through the application lifecycle callbacks so it can cap how many instances
 * of a registered activity class stay alive, finish every live activity on demand, and report
 * whether any activity is started. Each created activity gets a weak reference in a shared list,
 * which is dropped on destroy. Classes registered in the queue map also get a bounded
 * first-in-first-out queue that finishes the oldest instances when it is full. A static set of
 * per-instance keys grows on create or start and shrinks on stop or destroy, and each constructor
 * call replaces the static list.
 */
package com.alibaba.wireless.launch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.app.WeexRocActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    private HashMap<String, ActivityQueue> mActivityQueueMap = new HashMap<String, ActivityQueue>();
    private static List<WeakReference<Activity>> mActivityReference;
    /**
     * Keyed by simple class name plus instance identity, so each started instance has its own
     * entry.
     */
    private static Set<String> mActivityRecord = new HashSet<>();

    private static String recordKey(Activity activity) {
        // Identity hash keeps two instances of one class apart, for example MainActivity@91823 and
        // MainActivity@4410.
        return activity.getClass().getSimpleName() + "@" + System.identityHashCode(activity);
    }

    public ActivityLifecycleManager() {
        // Only this class is capped: with five instances queued, creating a sixth finishes the
        // oldest one.
        mActivityQueueMap.put(WeexRocActivity.class.getSimpleName(), new ActivityQueue(5));
        mActivityReference = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String name = activity.getClass().getSimpleName();
        if (mActivityQueueMap.containsKey(name)) {
            ActivityQueue activityQueue = mActivityQueueMap.get(name);
            activityQueue.create(activity);
            if (Global.isDebug())
                Log.d("ActivityLifecycleManager", "onActivityCreated activity name:" + name + "queue size:" + activityQueue.size());
        }
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        mActivityReference.add(weakReference);
        //记录activity存活记录
        mActivityRecord.add(recordKey(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Restarting after a stop re-adds the key, and the set ignores the duplicate left by
        // create.
        mActivityRecord.add(recordKey(activity));
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Removing on stop rather than pause makes the record empty once no activity is visible.
        mActivityRecord.remove(recordKey(activity));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String name = activity.getClass().getSimpleName();
        if (mActivityQueueMap.containsKey(name)) {
            ActivityQueue activityQueue = mActivityQueueMap.get(name);
            activityQueue.destroy(activity);
            if (Global.isDebug())
                Log.d("ActivityLifecycleManager", "onActivityDestroyed activity name:" + name + "queue size:" + activityQueue.size());
        }
        // Matches by reference identity and stops at the first match, so each destroy removes at
        // most one entry.
        Iterator<WeakReference<Activity>> iterator = mActivityReference.iterator();
        while (iterator.hasNext()){
            WeakReference<Activity> weakReference = iterator.next();
            Activity weakActivity = weakReference.get();
            if (activity == weakActivity) {
                iterator.remove();
                break;
            }
        }

        mActivityRecord.remove(recordKey(activity));
    }

    /**
     * Entries are not removed here; each leaves the list later through onActivityDestroyed.
     */
    public static void finishActivity() {
        Iterator<WeakReference<Activity>> iterator = mActivityReference.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> weakReference = iterator.next();
            Activity activity = weakReference.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }


    /**
     * 监听app是否在后处理
     */
    public static boolean isBackground() {
        // True from the last activity's stop until the next activity is created or started.
        return mActivityRecord.isEmpty();
    }

    /**
     * Holds weak references in creation order, so the head is always the oldest queued instance.
     */
    private static class ActivityQueue {

        private Queue<WeakReference<Activity>> mActivityQueue = new ArrayDeque<>();
        private int mLimit;

        public ActivityQueue(int limit) {
            mLimit = limit;
        }

        public void create(Activity activity) {
            if (activity != null) {
                // Polls until there is room for one more. With a limit of 5 and 5 queued, one is
                // polled, then the add restores 5. A cleared reference is polled without any
                // finish call.
                while (mActivityQueue.size() >= mLimit) {
                    WeakReference<Activity> weakActivity = mActivityQueue.poll();
                    if (weakActivity != null && weakActivity.get() != null) {
                        weakActivity.get().finish();
                    }
                }
                WeakReference<Activity> weakReference = new WeakReference<>(activity);
                mActivityQueue.add(weakReference);
            }
        }

        /**
         * Removing the destroyed instance keeps it from counting toward the limit on later
         * creates.
         */
        public void destroy(Activity activity) {
            if (activity != null) {
                Iterator<WeakReference<Activity>> iterator = mActivityQueue.iterator();
                while (iterator.hasNext()) {
                    WeakReference<Activity> weakReference = iterator.next();
                    Activity weakActivity = weakReference.get();
                    if (activity == weakActivity) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }

        /**
         * Counts cleared weak references too, so this can exceed the number of live instances.
         */
        public int size() {
            return mActivityQueue.size();
        }
    }

}
