/*
 * Keeps weak references to recently created activities and moves the oldest entries beyond the
 * newest five into a queue of activities to be finished, which a subclass drains. Finish and
 * destroy callbacks remove the matching activity from the tracked list, while resume and stop have
 * no local body. Each method first checks the surgeon flag for its own key and, when that key is
 * supported, hands the call to its dispatch instead of running the body.
 */
package app.activity2;

import android.app.Activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.core.IActivityManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseActivityRecycler implements IActivityManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Weak references in creation order, oldest at index 0, so the list does not keep activities
     * alive.
     */
    public ArrayList activities;
    /**
     * Weak references queued for finishing, taken from the front by the subclass.
     */
    public ArrayList finishedActivities;

    public BaseActivityRecycler() {
        // initLists can be overridden, so a subclass version runs here, before the subclass
        // constructor body.
        initLists();
    }

    public void initLists() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        this.activities = new ArrayList(6);
        this.finishedActivities = new ArrayList();
    }

    // Tracks up to five live activities; the oldest beyond that are queued to be finished
    @Override
    public final void onActivityCreate(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, activity});
            return;
        }
        WeakReference<Activity> ref;
        // Once more than five entries are held, this call only prunes references whose activity
        // was collected and does not add the new activity.
        if (this.activities.size() > 5) {
            Iterator<WeakReference> activityIt = this.activities.iterator();
            while (activityIt.hasNext()) {
                ref = activityIt.next();
                // A null or cleared reference means the activity has been garbage collected.
                if (ref == null || ref.get() == null) {
                    activityIt.remove();
                    AmLog.log("Activity Recycler By GC : " + describeActivity(activity));
                }
            }
        } else {
            this.activities.add(new WeakReference(activity));
            ArrayList arrayList = this.activities;
            AmLog.log("Activity Add To List : " + describeActivity(activity) + "/" + arrayList.size());
        }
        // Example: with five tracked, a sixth is added, so size is 6, the loop runs 6 - 5 = 1 time
        // and moves index 0, the oldest, toward the finish queue.
        int size = this.activities.size();
        if (size > 5) {
            for (int i = size - 5; i > 0; i--) {
                ref = (WeakReference) this.activities.remove(0);
                // Only references still holding an activity are queued; cleared ones are just
                // dropped from the list.
                if (ref != null && ref.get() != null) {
                    this.finishedActivities.add(ref);
                    AmLog.log("Activity Add To Finish List : " + describeActivity(ref.get()));
                }
            }
        }
    }

    @Override
    public void onActivityResume(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, activity});
        }
    }

    @Override
    public final void onActivityStop(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, activity});
        }
    }

    @Override
    public final void onActivityFinish(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, activity});
        } else {
            removeActivity(activity);
        }
    }

    @Override
    public final void onActivityDestory(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, activity});
        } else {
            removeActivity(activity);
        }
    }

    /**
     * Walks the list once, removing cleared references and the entry whose activity is this exact
     * instance, compared by identity rather than equals.
     */
    public final void removeActivity(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, activity});
            return;
        }
        Iterator<WeakReference> activityIt = this.activities.iterator();
        while (activityIt.hasNext()) {
            WeakReference ref = activityIt.next();
            if (ref == null || ref.get() == null) {
                activityIt.remove();
                AmLog.log("Activity Recycler By GC : " + describeActivity(activity));
            }
            if (activity == ref.get()) {
                activityIt.remove();
                AmLog.log("Activity Finished, Remove From List : " + describeActivity(activity));
            }
        }
    }

    /**
     * Class name plus identity-style hash, for example app.MainActivity[1234].
     */
    public static String describeActivity(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{activity});
        }
        return activity.getClass().getName() + "[" + activity.hashCode() + "]";
    }
}
