/*
 * Limits open similar-result activities to three through a process-wide singleton. Activities
 * register on create and deregister on destroy. When a fourth registers, the oldest entries are
 * removed and finished if still alive. The list holds weak references so it does not keep
 * activities in memory, and it has no synchronization, so all calls must come from one thread.
 */
package com.alibaba.wireless.divine_imagesearch.similar;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SimilarActivityManager {
    private static final int MAX_ACTIVITY_COUNT = 3;
    private final List<WeakReference<Activity>> activityList = new LinkedList<>();

    private static final SimilarActivityManager ourInstance = new SimilarActivityManager();

    public static SimilarActivityManager getInstance() {
        return ourInstance;
    }

    private SimilarActivityManager() {
    }

    public void onActivityCreate(Activity activity) {
        activityList.add(new WeakReference<>(activity));
        enforceActivityCountLimit();
    }

    /**
     * This also prunes entries whose activity has already been collected, so those no longer count
     * toward the limit.
     */
    public void onActivityDestroy(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity a = iterator.next().get();
            if (a == activity || a == null) {
                iterator.remove();
            }
        }
    }

    /**
     * With A, B and C registered, creating D makes the size 4, so A is removed and finished,
     * leaving B, C and D. An entry whose activity was collected is removed without any finish
     * call.
     */
    private void enforceActivityCountLimit() {
        while (activityList.size() > MAX_ACTIVITY_COUNT) {
            WeakReference<Activity> first = activityList.remove(0);
            Activity activity = first.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
