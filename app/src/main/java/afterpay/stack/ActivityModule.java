/*
 * Keeps an Activity's class name and hash code, taken once at construction, and holds the Activity
 * itself only through a weak reference, so the record never keeps the screen in memory. Each
 * getter first asks the instrumentation hook whether it handles that call id; if it does, the
 * hook's result is returned instead of the stored field.
 */
package afterpay.stack;

import android.app.Activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.ref.WeakReference;

public final class ActivityModule {
    private static transient ISurgeon $surgeonFlag;

    /**
     * get() may return null once the Activity is collected, while name and hash stay usable for
     * matching a later Activity against this record.
     */
    public final WeakReference<Activity> activityReference;
    public final String activityName;
    public final int activityHashCode;

    public ActivityModule(final Activity activity) {
        this.activityReference = new WeakReference<>(activity);
        this.activityName = activity.getClass().getName();
        // Captured once; AfterPayPageStack.onActivityResumed compares a resumed activity's current
        // hashCode against this value.
        this.activityHashCode = activity.hashCode();
    }

    public final int getActivityHashCode() {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "3")) {
            return (Integer) $surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return activityHashCode;
    }

    public final String getActivityName() {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "2")) {
            return (String) $surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return activityName;
    }

    public final WeakReference<Activity> getActivityReference() {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1")) {
            return (WeakReference<Activity>) $surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return activityReference;
    }

    @Override
    public final String toString() {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "4")) {
            return (String) $surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ActivityModule{activityWeakReference=");
        sb.append(activityReference);
        sb.append(", activityName='");
        sb.append(activityName);
        sb.append("', activityHashCode=");
        sb.append(activityHashCode);
        sb.append('}');
        return sb.toString();
    }
}
