/*
 * On Android M and later, init registers this manager as an idle handler on the main looper's
 * queue. Each time the queue goes idle, it finishes at most one activity from the head of the
 * shared finish list.
 */
package com.alibaba.wireless.v5.detail.manager;

import com.alibaba.wireless.detail.core.manager.AMLog;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;

import java.lang.ref.WeakReference;

public class ActivityManagerSupportM extends BaseActivityManager implements MessageQueue.IdleHandler{

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void init() {
        super.init();
        Looper.getMainLooper().getQueue().addIdleHandler(this);
    }

    @Override
    public boolean queueIdle() {
        if(mFinishList.size() != 0) {
            WeakReference<? extends Activity> actWr = mFinishList.remove(0);
            if(actWr != null && actWr.get() != null) {
                Activity act = actWr.get();
                act.finish();
                AMLog.e("IdleQueue Execute Finish Task : " + getActStr(act));
            }
            else {
                AMLog.e("IdleQueue Execute Finish Task : Activity Already Recycle");
            }
        }

        // Returning true keeps the handler registered, so later idle periods keep draining the
        // list.
        return true;
    }
}
