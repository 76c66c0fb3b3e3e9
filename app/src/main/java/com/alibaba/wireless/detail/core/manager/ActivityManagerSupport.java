/*
 * Finishes queued activities one per main-thread message, on top of the base manager.
 * onActivityResume starts FinishActTask when mFinishList, which the base class fills, is not
 * empty. The task shares that list by reference, removes and finishes its head, then reposts
 * itself until the list is empty, so the finishing is spread over several looper turns. mHandler
 * is bound to the main looper in init, which the base constructor calls, so it exists before any
 * lifecycle callback arrives.
 */
package com.alibaba.wireless.detail.core.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.ref.WeakReference;
import java.util.List;

public class ActivityManagerSupport extends BaseActivityManager {
    private static transient ISurgeon $surgeonFlag;
    private FinishActTask mFinishTask;
    private Handler mHandler;

    @Override
    protected void init(){
        if(InstrumentAPI.support($surgeonFlag,"1")){
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        super.init();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The task is built once on first use. After that it is reposted only when isAdded reports
     * that its chain has stopped, so two chains never run at once.
     */
    private void startFinishTask(){
        if(InstrumentAPI.support($surgeonFlag,"2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return;
        }
        if(mFinishTask == null){
            mFinishTask = new FinishActTask(mHandler,mFinishList);
            mHandler.post(mFinishTask);

        }else if(!mFinishTask.isAdded()){
            mHandler.post(mFinishTask);
        }
    }

    private void stopFinishTask(){
        if(InstrumentAPI.support($surgeonFlag,"3")){
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
            return;
        }
        mHandler.removeCallbacksAndMessages(mFinishTask);
    }

    @Override
    public void onActivityResume(Activity act){
        if (InstrumentAPI.support($surgeonFlag,"4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,act});
            return;
        }
        if(mFinishList.size() > 0){
            startFinishTask();
        }
    }

    /**
     * mFinishList here is the manager's own list, passed by reference, so entries the base class
     * adds later are seen on the next run.
     */
    public static final class FinishActTask implements Runnable{
        private static transient ISurgeon $surgeonFlag;
        private Handler mHandler;
        private List<WeakReference<? extends Activity>> mFinishList;
        private boolean isAdded = true;

        public FinishActTask(Handler handler,List<WeakReference<? extends Activity>> list){
            mHandler = handler;
            mFinishList = list;
        }

        public boolean isAdded(){
            if(InstrumentAPI.support($surgeonFlag,"1")){
                return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            }
            return isAdded;
        }

        @Override
        public void run() {
            if(InstrumentAPI.support($surgeonFlag,"2")){
                $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
                return;
            }
            // isAdded stays true while the chain keeps reposting, and turns false only when a run
            // finds nothing to finish, which tells startFinishTask to post again.
            isAdded = true;
            if(mFinishList == null || mFinishList.size() == 0){
                isAdded = false;
                AMLog.e("Finish Task List Is Empty, return");
                return;
            }

            WeakReference<? extends Activity> wf = mFinishList.remove(0);
            // A reference whose activity was already collected is still removed, so it cannot hold
            // up the entries behind it.
            if(wf != null && wf.get() != null){
                Activity act = wf.get();
                act.finish();
                AMLog.e("Execute Finish Task : " + getActStr(act));
            }else{
                AMLog.e("Execute Finish Task : Activity Already Recycle");
            }
            mHandler.post(this);
        }
    }
}
