package com.alibaba.wireless.shop.memory;

import android.app.Activity;

import java.util.LinkedList;

/**
 * Bounds the memory of stacked shop pages: each rendered page registers at create; when more than
 * MAX_INSTANCES are alive the oldest one is finished. A page leaves the list when destroyed.
 */
public class ActivityInstanceManager {

    private static final int MAX_INSTANCES = 3;

    private static final ActivityInstanceManager sInstance = new ActivityInstanceManager();

    private final LinkedList<Activity> mActivities = new LinkedList<>();

    public static ActivityInstanceManager getInstance() {
        return sInstance;
    }

    public synchronized void checkAtCreate(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivities.remove(activity);
        mActivities.addLast(activity);
        while (mActivities.size() > MAX_INSTANCES) {
            Activity oldest = mActivities.removeFirst();
            if (!oldest.isFinishing()) {
                oldest.finish();
            }
        }
    }

    public synchronized void checkAtDestory(Activity activity) {
        mActivities.remove(activity);
    }
}
