/*
 * Finishes queued activities during the main thread's idle time. init, which the base constructor
 * runs, registers this object as an IdleHandler on the main looper's queue. Each queueIdle call
 * then removes the head of mFinishList and finishes that activity if it is still alive.
 */
package com.alibaba.wireless.detail.core.manager;

import android.app.Activity;
import android.os.Looper;
import android.os.MessageQueue;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.ref.WeakReference;

public class ActivityManagerSupportM extends BaseActivityManager implements MessageQueue.IdleHandler {
    private static transient ISurgeon $surgeonFlag;

    @Override
    protected void init() {
        if(InstrumentAPI.support($surgeonFlag,"1")){
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        super.init();
        Looper.getMainLooper().getQueue().addIdleHandler(this);
    }

    @Override
    public boolean queueIdle() {
        if(InstrumentAPI.support($surgeonFlag,"2")){
            return (boolean) $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
        }
        if(mFinishList.size() != 0){
            WeakReference<? extends Activity> wf = mFinishList.remove(0);
            if(wf != null && wf.get() != null){
                Activity act = wf.get();
                act.finish();
                AMLog.e("IdleQueue Execute Finish Task : " + getActStr(act));
            }else{
                AMLog.e("IdleQueue Execute Finish Task : Activity Already Recycle");
            }
        }
        // Returning true keeps the handler registered, so it runs again at every later idle
        // moment, including while the list is empty.
        return true;
    }
}
