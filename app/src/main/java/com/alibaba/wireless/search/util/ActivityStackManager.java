/*
 * Tracks activities as weak references in a deque, oldest first and newest last, so the newest
 * live one can be found without holding finished screens in memory. pushActivity appends, after
 * dropping collected entries and finishing the two oldest once more than six remain. popActivity
 * removes a given activity, and currentActivity discards dead or finishing entries from the end
 * before returning the top. Public methods synchronize on the one shared instance, which
 * getInstance creates lazily.
 */
package com.alibaba.wireless.search.util;

import android.app.Activity;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * Activity管理器，记录当前存活的Activity栈，用于获取当前Activity。
 */
public class ActivityStackManager {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ActivityStackManager instance;
    private ConcurrentLinkedDeque<WeakReference<Activity>> activityStack = new ConcurrentLinkedDeque<WeakReference<Activity>>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    public synchronized void popActivity(Activity activity) {
        if (activity == null || activityStack.isEmpty()) return;

        // The newest entry is checked first, so a match there avoids the full scan.
        WeakReference<Activity> lastRef = activityStack.peekLast();
        if (lastRef != null && lastRef.get() == activity) {
            activityStack.pollLast();
            return;
        }

        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity a = iterator.next().get();
            // Cleared entries are removed along the way; the scan stops after the first match.
            if (a == null || a == activity) {
                iterator.remove();
                if (a == activity) break;
            }
        }
    }

    public synchronized Activity currentActivity() {
        cleanUpWeakReferences();
        if (activityStack.isEmpty()) return null;

        WeakReference<Activity> lastRef = activityStack.peekLast();
        if (lastRef == null) return null;
        Activity activity = lastRef.get();
        // A dead, finishing or destroyed top is dropped and the lookup repeats; a reference
        // cleared after the cleanup is removed by the next call's cleanup, so the recursion ends.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            popActivity(activity);
            return currentActivity();
        }
        return activity;
    }

    public synchronized void pushActivity (Activity activity) {
        if (activity == null) return;

        cleanUpWeakReferences();

        // With seven or more entries, e.g. seven, the two oldest are dropped, leaving five, and
        // the new one makes six.
        if (activityStack.size() > 6) {
            removeBottomActivity();
            removeBottomActivity();
        }
        activityStack.addLast(new WeakReference<>(activity));
    }

    private synchronized void removeBottomActivity() {
        if (activityStack.isEmpty()) return;
        WeakReference<Activity> firstRef = activityStack.pollFirst();
        if (firstRef == null) {
            return;
        }
        Activity activity = firstRef.get();
        // Only an activity still alive and not already finishing is asked to finish.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    private synchronized void cleanUpWeakReferences() {
        if (activityStack.isEmpty()) return;
        // removeIf needs API 24; older versions remove through the deque's iterator instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activityStack.removeIf(ref -> ref.get() == null);
        } else {
            Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().get() == null) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Empties the stack from newest to oldest, finishing each activity still running.
     */
    public synchronized void popAllActivity() {
        while(!activityStack.isEmpty()){
            WeakReference<Activity> lastRef = activityStack.pollLast();
            if(lastRef != null){
                Activity a = lastRef.get();
                if(a != null && !a.isFinishing() && !a.isDestroyed()){
                    a.finish();
                }
            }
        }
    }


}
