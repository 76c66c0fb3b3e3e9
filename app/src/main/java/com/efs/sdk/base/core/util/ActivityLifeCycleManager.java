/*
 * Tracks Android activity lifecycle callbacks for the whole process once init registers the
 * singleton with the Application. Each activity's latest lifecycle stage is kept in a sparse array
 * keyed by its hash code. A resume updates a weakly held top activity and may raise a foreground
 * event, and a stop checks whether every tracked activity is stopped and then raises a background
 * event. Registered listeners get top-activity changes, destroy events and foreground/background
 * changes in registration order.
 */
package com.efs.sdk.base.core.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityLifeCycleManager implements android.app.Application.ActivityLifecycleCallbacks {

    public interface AppStateListener {
        void onTopActivityChanged(Activity activity);
        void onActivityDestroyed(Activity activity);
        void onForegroundStateChanged(boolean inForeground);
    }

    private boolean foreground = false;
    private Class[] activityClasses = null;
    /**
     * Stage codes per activity hash code: 0 started, 1 resumed, 2 paused, 3 stopped; an entry
     * leaves only when its activity is destroyed.
     */
    private SparseArray<Integer> activityStates = new SparseArray<>();
    private final ArrayList<AppStateListener> listeners = new ArrayList<>();

    static {
        Dog.watch(494, "com.efs.sdk:efs-core");
    }

    /**
     * Holder class: the JVM creates the instance once, the first time getInstance touches this
     * class.
     */
    private static final class InstanceHolder {
        static {
            Dog.watch(494, "com.efs.sdk:efs-core");
        }

        static ActivityLifeCycleManager instance = new ActivityLifeCycleManager();
    }

    public static ActivityLifeCycleManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Calling with no classes stores an empty array. A null app returns before registering, so no
     * callbacks ever arrive.
     */
    public void init(Application app, Class ... clazz) {
        if (app == null) {
            return;
        }
        activityClasses = clazz;
        app.registerActivityLifecycleCallbacks(this);
    }

    private WeakReference<Activity> topActivityRef;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStates.put(activity.hashCode(), 0);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == null) {
            return;
        }
        if (topActivityRef != null) {
            topActivityRef.clear();
        }
        // Held weakly so the manager does not keep a finished activity alive; getTopActivity
        // returns null once it has been collected.
        topActivityRef = new WeakReference<>(activity);
        Log.i("WPK.ActivityLifeCycle", "handleTopActivity:" + activity);
        for(AppStateListener listener : listeners) {
            listener.onTopActivityChanged(activity);
        }

        activityStates.put(activity.hashCode(), 1);
        // Foreground is announced whenever the flag is false. Resuming an activity whose class was
        // passed to init leaves the flag false, so the next resume announces foreground again.
        if (!foreground) {
            notifyForeground();
        }

        if (!isActivityWatched(activity)) {
            foreground = true;
        }
    }

    private boolean isActivityWatched(Activity activity) {
        if (activityClasses != null) {
            for (Class clazz : activityClasses) {
                // Matches the exact class only; subclasses of a listed class do not match.
                if (activity.getClass().equals(clazz)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStates.put(activity.hashCode(), 2);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStates.put(activity.hashCode(), 3);
        // Background means every tracked entry is at stage 3. Example: A stopped (3) and B resumed
        // (1) keeps the app in foreground; when B also stops, listeners get
        // onForegroundStateChanged(false). The array cannot be empty here, since this activity was
        // just put.
        boolean allPaused = true;
        for (int i = 0; i < activityStates.size(); i++) {
            if (activityStates.valueAt(i) != 3) {
                allPaused = false;
                break;
            }
        }

        if (allPaused) {
            foreground = false;
            Log.i("WPK.ActivityLifeCycle", "handleBackground");
            for(AppStateListener listener : listeners) {
                listener.onForegroundStateChanged(false);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removing the entry stops a destroyed activity from blocking later all-stopped checks.
        activityStates.remove(activity.hashCode());
        Log.i("WPK.ActivityLifeCycle", "handleActivityDestroyed:" + activity);
        for(AppStateListener listener : listeners) {
            listener.onActivityDestroyed(activity);
        }
    }

    private void notifyForeground() {
        Log.i("WPK.ActivityLifeCycle", "handleForeground");
        for(AppStateListener listener : listeners) {
            listener.onForegroundStateChanged(true);
        }
    }

    public Activity getTopActivity() {
        Activity topActivity = null;
        if (topActivityRef != null) {
            topActivity = topActivityRef.get();
        }
        return topActivity;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void registerAppStateListener(AppStateListener listener) {
        // Duplicates, judged by equals, are ignored, so a listener is notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterAppStateListener(AppStateListener listener) {
        listeners.remove(listener);
    }
}
