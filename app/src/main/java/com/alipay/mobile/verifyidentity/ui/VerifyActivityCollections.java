/*
 * Process-wide registry of verify activities, held through weak references so that recording an
 * activity does not keep it alive. recordActivity adds an entry keyed by the activity's toString.
 * destroy finishes every activity still alive and not already finishing, then empties the map.
 * Both methods synchronize on the single instance.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.app.Activity;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps weak references to verify activities so they can be finished together.
 */
public class VerifyActivityCollections {
    static {
        Dog.watch(158, "com.alipay.android.phone.wallet:verifyidentitybiz");
    }

    private static final String logTag = VerifyActivityCollections.class.getSimpleName();

    /**
     * Entries for collected activities stay in the map until destroy clears it.
     */
    private Map<String, ActivityRef> activityRefs = new HashMap<>();

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built object.
     */
    private static volatile VerifyActivityCollections instance = null;

    private class ActivityRef extends WeakReference<Activity> {

        static {
            Dog.watch(158, "com.alipay.android.phone.wallet:verifyidentitybiz");
        }

        public ActivityRef(Activity referent) {
            super(referent);
        }

        public ActivityRef(Activity referent, ReferenceQueue<? super Activity> q) {
            super(referent, q);
        }

        @Override
        public String toString() {
            Activity activity = get();
            return null != activity ? activity.toString() : super.toString();
        }
    }

    private VerifyActivityCollections() {
    }

    /**
     * Double-checked locking: the class lock is taken only while instance is still null.
     */
    public static VerifyActivityCollections getInstance() {
        if (null == instance) {
            synchronized (VerifyActivityCollections.class) {
                if (null == instance) {
                    instance = new VerifyActivityCollections();
                }
            }
        }

        return instance;
    }

    /**
     * destroy all verify activities
     */
    public synchronized void destroy() {
        if (null != instance) {
            // Reads through instance, which is this same object because the constructor is private
            // and getInstance is the only creator.
            Collection<ActivityRef> activityRefsColl = instance.activityRefs.values();
            if (null != activityRefsColl && !activityRefsColl.isEmpty()) {
                for (ActivityRef ref : activityRefsColl) {
                    Activity activity = ref.get();
                    // Skips collected activities and those already finishing, so finish is not
                    // called twice.
                    if (null != activity && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
                instance.activityRefs.clear();
            }
        }
    }

    /**
     * record a verify activity
     *
     * @param activity the activity to record
     */
    public synchronized void recordActivity(Activity activity) {
        if (null != activity) {
            String key = activity.toString();
            VerifyLogCat.v(logTag, "recordActivity(key=" + key + ")");
            // A second record of the same activity, or of any activity with an equal toString,
            // keeps the first reference.
            if (!activityRefs.containsKey(key)) {
                activityRefs.put(key, new ActivityRef(activity));
            }
        }
    }
}
