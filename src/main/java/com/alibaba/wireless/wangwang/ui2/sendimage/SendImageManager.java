/*
 * Process-wide singleton that runs image-send tasks on a fixed pool of two threads, so at most two
 * sends run at once and later ones wait in the pool's queue. sendTask records the task in
 * mTaskList, installs a callback that removes it on success or on failure, then submits it. List
 * changes are synchronized because the removals run on pool or send-callback threads.
 */
package com.alibaba.wireless.wangwang.ui2.sendimage;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SendImageManager {

    static private SendImageManager INSTANCE = new SendImageManager();
    private ExecutorService mPool;
    /**
     * Tasks submitted and not yet finished; guarded by this instance's monitor.
     */
    private ArrayList<SendImageTask> mTaskList;

    private SendImageManager() {
        mTaskList = new ArrayList<SendImageTask>();
        mPool = Executors.newFixedThreadPool(2);
    }

    public static SendImageManager getInstance() {
        return INSTANCE;
    }

    /**
     * The task is added before it is submitted so its removal in the finish callback can never
     * come before the add. Setting the callback here replaces any callback the caller set on the
     * task earlier.
     */
    public void sendTask(SendImageTask task) {
        addToList(task);
        task.setTaskRuningCallBack(new TaskRuningCallBack() {
            @Override
            public void onRunning(SendImageTask iTaskstatus) {

            }

            @Override
            public void onFinishSucess(SendImageTask iTaskstatus) {
                removeFromeList(iTaskstatus);
            }

            @Override
            public void onFinishFail(SendImageTask iTaskstatus) {
                removeFromeList(iTaskstatus);
            }
        });
        mPool.submit(task);
    }

    private synchronized void addToList(SendImageTask task) {
        mTaskList.add(task);
    }

    private synchronized void removeFromeList(SendImageTask task) {
        mTaskList.remove(task);
    }



    public interface TaskRuningCallBack {
        /**
         * 开始执行.
         * @param iTaskstatus
         */
        void onRunning(SendImageTask iTaskstatus);

        /**
         * 完成且成功.
         * @param iTaskstatus
         */
        void onFinishSucess(SendImageTask iTaskstatus);

        /**
         * 完成但是失败.
         * @param iTaskstatus
         */
        void onFinishFail(SendImageTask iTaskstatus);
    }
}
