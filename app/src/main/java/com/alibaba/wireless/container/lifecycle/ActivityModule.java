/*
 * Holds a snapshot of one Activity: a weak reference to the instance, plus its class name and
 * hashCode taken at construction, so callers can still identify the page after the Activity has
 * been collected. Each getter and toString first offers the call to $surgeonFlag through
 * InstrumentAPI.support under its own key, "1" to "4". When the key is accepted, the getter
 * returns the dispatched result instead of the field.
 */
package com.alibaba.wireless.container.lifecycle;

import android.app.Activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.ref.WeakReference;

public class ActivityModule {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Activity 弱引用
     */
    private WeakReference<Activity> activityWeakReference;

    /**
     * Activity 名
     */
    private String activityName;

    /**
     * Activity hashCode
     */
    private int activityHashCode;

    public ActivityModule(Activity activity) {
        // The reference is weak, so holding a module never keeps a finished Activity alive, and
        // get() may later return null.
        this.activityWeakReference = new WeakReference<>(activity);
        // Name and hash are copied now because the reference may be cleared later; a null activity
        // throws here on getClass().
        this.activityName = activity.getClass().getName();
        this.activityHashCode = activity.hashCode();
    }

    public WeakReference<Activity> getActivityWeakReference() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (WeakReference<Activity>) surgeon.surgeon$dispatch("1", new Object[]{this});
        }

        return activityWeakReference;
    }

    public String getActivityName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }

        return activityName;
    }

    public int getActivityHashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // The dispatched Object is cast to Integer and unboxed, so the handler must return a
            // non-null Integer.
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }

        return activityHashCode;
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }

        return "ActivityModule{" +
                "activityWeakReference=" + activityWeakReference +
                ", activityName='" + activityName + '\'' +
                ", activityHashCode=" + activityHashCode +
                '}';
    }
}
