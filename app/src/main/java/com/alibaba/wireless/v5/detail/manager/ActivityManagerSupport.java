/*
 * Drains the finish queue of the pre-M manager. When an activity resumes and activities are
 * waiting, one FinishActTask is created, or posted again, on the main looper. Each run finishes
 * the oldest waiting activity that is still alive and then posts itself again. It stops and marks
 * itself not added once it finds the list empty.
 */
package com.alibaba.wireless.v5.detail.manager;

import com.alibaba.wireless.detail.core.manager.AMLog;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Activity 生命周期管理者
 * <p>
 *      - 只支持版本有限的手机
 * </p>
 */
public class ActivityManagerSupport extends BaseActivityManager{

    private FinishActTask mFinishTask;
    private Handler mHandler;


    @Override
    protected void init() {
        super.init();
        // The base constructor calls init, so the fields assigned here must have no initialisers;
        // an initialiser would overwrite this value after init runs.
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void startFinishTask() {
        if(mFinishTask == null) {
            // The task holds the same list object as the manager, so activities queued later are
            // seen by the running task.
            mFinishTask = new FinishActTask(mHandler, mFinishList);
            mHandler.post(mFinishTask);
        }
        else if(!mFinishTask.isAdded()) {
            mHandler.post(mFinishTask);
        }
    }

    private void stopFinishTask() {
        mHandler.removeCallbacksAndMessages(mFinishTask);
    }


    @Override
    public void onActivityResume(Activity activity) {
        if(mFinishList.size() > 0) {
            startFinishTask();
        }
    }

    private static final class FinishActTask implements Runnable{

        private Handler mHandler;
        private List<WeakReference<? extends Activity>> mFinishList;

        /**
         * true while the task keeps posting itself; set to false only when a run finds nothing to
         * finish.
         */
        private boolean isAdded = true;

        public FinishActTask(Handler handler, List<WeakReference<? extends Activity>> list) {
            mHandler = handler;
            this.mFinishList = list;
        }

        public boolean isAdded() {
            return isAdded;
        }

        @Override
        public void run() {
            // 设置在队列里面
            isAdded = true;
            // 没有可销毁的Act了
            if(mFinishList == null || mFinishList.size() == 0) {
                isAdded = false;
                AMLog.e("Finish Task List Is Empty, return");
                return;
            }

            // Finishes one activity per message, so each finish gets its own turn of the main
            // loop.
            WeakReference<? extends Activity> actWr = mFinishList.remove(0);
            if(actWr != null && actWr.get() != null) {
                Activity act = actWr.get();
                act.finish();
                AMLog.e("Execute Finish Task : " + getActStr(act));
            }
            else {
                AMLog.e("Execute Finish Task : Activity Already Recycle");
            }
            mHandler.post(this);
        }
    }
}
