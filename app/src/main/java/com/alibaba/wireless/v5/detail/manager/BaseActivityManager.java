/*
 * Tracks created activities through weak references and moves the oldest ones to mFinishList once
 * more than MAX_ACT_SIZE are tracked. Subclasses decide when the queued activities are actually
 * finished. The constructor calls init, so subclasses extend init to set up their own state.
 * Finish and destroy callbacks remove the activity, and any collected entries, from the tracked
 * list.
 */
package com.alibaba.wireless.v5.detail.manager;

import com.alibaba.wireless.detail.core.manager.AMLog;
import android.app.Activity;

import com.alibaba.wireless.v5.detail.IActivityManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract public class BaseActivityManager implements IActivityManager{

    protected static final int MAX_ACT_SIZE = 5;

    protected List<WeakReference<? extends Activity>> mActs;
    protected List<WeakReference<? extends Activity>> mFinishList;

    public BaseActivityManager() {
        init();
    }

    protected void init() {
        // Capacity MAX_ACT_SIZE + 1 fits the list at its peak, just before the trim in
        // onActivityCreate.
        mActs = new ArrayList<>(MAX_ACT_SIZE + 1);
        mFinishList = new ArrayList<>();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // Step 1. 回收掉已经销毁的Activity
        int N = mActs.size();
        // A new activity is tracked only while at most MAX_ACT_SIZE are already tracked; otherwise
        // this call only prunes references whose activities were collected.
        if(N > MAX_ACT_SIZE) {
            Iterator<WeakReference<? extends Activity>> it = mActs.iterator();
            while (it.hasNext()) {
                WeakReference<? extends Activity> wr = it.next();
                if(wr == null || wr.get() == null) {
                    it.remove();
                    AMLog.e("Activity Recycler By GC : " + getActStr(activity));
                }
            }
        }
        else {
            mActs.add(new WeakReference<>(activity));
            AMLog.e("Activity Add To List : " + getActStr(activity) + "/" + mActs.size());
        }

        // Step 2. 将超过长度的销毁掉
        N = mActs.size();
        if(N > MAX_ACT_SIZE) {
            // Removes the N - MAX_ACT_SIZE oldest entries from the head; for example, 6 tracked
            // with a limit of 5 moves one activity to the finish list.
            for(int i = N - MAX_ACT_SIZE; i > 0 ; i--) {
                WeakReference<? extends Activity> wr = mActs.remove(0);
                // References whose activity has already been collected are dropped rather than
                // queued.
                if (wr != null && wr.get() != null) {
                    mFinishList.add(wr);
                    AMLog.e("Activity Add To Finish List : " + getActStr(wr.get()));
                }
            }
        }
    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityFinish(Activity activity) {
        removeActivityFromList(activity);
    }

    @Override
    public void onActivityDestory(Activity activity) {
        removeActivityFromList(activity);
    }

    private void removeActivityFromList(Activity activity) {
        Iterator<WeakReference<? extends Activity>> it = mActs.iterator();
        while (it.hasNext()) {
            WeakReference<? extends Activity> wr = it.next();
            // Collected entries are pruned in the same pass that looks for the given activity.
            if(wr == null || wr.get() == null) {
                it.remove();
                AMLog.e("Activity Recycler By GC : " + getActStr(activity));
            }
            if(activity == wr.get()) {
                it.remove();
                AMLog.e("Activity Finished, Remove From List : " + getActStr(activity));
            }
        }
    }

    protected static String getActStr(Activity act) {
        // Log label made of the class name and hashCode; act must not be null.
        return act.getClass().getName() + "[" + act.hashCode() + "]";
    }
}
