/*
 * Runs a batch of Runnables one after another on a single AsyncTask background thread, skipping
 * null entries. TaskBuilder collects them into a handle that chooses the executor later, while
 * start and startOnExecutor wrap a batch and launch it at once on the serial executor or the
 * shared AsyncTask pool.
 */
package com.alibaba.triver.utils;

import android.os.AsyncTask;

import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RunnableTask {

    private Task mTask;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * The builder's list is stored, not copied, so runnables added to the builder after build
     * still join this task until it runs.
     */
    private RunnableTask(List<Runnable> runnableList) {
        mTask = new Task(runnableList);
    }

    /*
     * 使用triverThreadPool
     */
    public void executeOnExecutor() {
        // The wrapped AsyncTask can run only once, so calling this or execute a second time throws
        // IllegalStateException.
        mTask.executeOnExecutor(TriverThreadPool.getInstance().getExecutor());
    }

    /*
     *直接使用执行队列
     */
    public void execute() {
        // SERIAL_EXECUTOR starts this batch only after earlier tasks on that executor have
        // finished.
        mTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public static void startOnExecutor(Runnable... runnables) {
        Task task = new Task(Arrays.asList(runnables));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void start(Runnable... runnables) {
        Task task = new Task(Arrays.asList(runnables));
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public static class TaskBuilder {
        private List<Runnable> mList = new ArrayList<>();

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        public TaskBuilder addRunnable(Runnable runnable) {
            this.mList.add(runnable);
            return this;
        }

        public RunnableTask build() {
            return new RunnableTask(mList);
        }

    }

    private static class Task extends AsyncTask<Void, Void, Void> {

        private List<Runnable> mRunnableList;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        private Task(List<Runnable> runnableList){
            mRunnableList = runnableList;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (mRunnableList != null && !mRunnableList.isEmpty()) {
                // Runs in list order; an exception from one runnable ends the loop, so the later
                // ones do not run.
                for (Runnable runnable : mRunnableList) {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
            return null;
        }
    }

}
