/*
 * Drains the finish queue that BaseActivityRecycler fills: once its lists are created it registers
 * itself as an idle handler on the main looper, and on each idle pass it finishes at most one
 * queued activity.
 */
package app.activity2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Looper;
import android.os.MessageQueue;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.ref.WeakReference;

public final class IdleActivityRecycler extends BaseActivityRecycler implements MessageQueue.IdleHandler {
    private static transient ISurgeon $surgeonFlag;

    @Override
    @TargetApi(23)
    public final void initLists() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.initLists();
        // Looper.getQueue exists from API 23, and this runs during the base constructor.
        Looper.getMainLooper().getQueue().addIdleHandler(this);
    }

    // Finishes one queued activity each time the main looper becomes idle
    @Override
    public final boolean queueIdle() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).booleanValue();
        }
        if (this.finishedActivities.size() != 0) {
            WeakReference<Activity> finishedActivityRef = (WeakReference) this.finishedActivities.remove(0);
            // A queued reference can be cleared by garbage collection before its turn, and then it
            // is only logged and dropped.
            if (finishedActivityRef == null || finishedActivityRef.get() == null) {
                AmLog.log("IdleQueue Execute Finish Task : Activity Already Recycle");
            } else {
                Activity finiedActivity = finishedActivityRef.get();
                finiedActivity.finish();
                AmLog.log("IdleQueue Execute Finish Task : " + BaseActivityRecycler.describeActivity(finiedActivity));
            }
        }
        // Returning true keeps the handler registered, so the queue is worked through one activity
        // per idle pass.
        return true;
    }
}
