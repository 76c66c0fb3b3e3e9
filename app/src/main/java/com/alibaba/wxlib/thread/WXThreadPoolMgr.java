/*
 * Keeps one lazily built fixed-size thread pool for the process and sends each submitted Runnable
 * to it through post, execute or doAsyncRun. doAsyncRun can instead start its own named thread.
 * The pool size is read once, when getInstance first loads the holder class.
 */
package com.alibaba.wxlib.thread;

import com.alibaba.wxlib.thread.threadpool.WXExecutor;
import com.alibaba.wxlib.thread.threadpool.WXFixedThreadPool;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Executor;

/**
 * 获取线程池单例的方法
 *
 */
public class WXThreadPoolMgr implements Executor {

    static {
        ReportUtil.addClassCallTime(-56684648);
        ReportUtil.addClassCallTime(2095468555);
    }

    protected WXExecutor mExecutor;
    private static int threadCount = 0;

    /**
     * This only takes effect if called before the first getInstance. A value of zero or less falls
     * back to the default size.
     */
    public static void intThreadCount(int count){
        threadCount = count;
    }

    private static class LazyHolder {
        static {
            ReportUtil.addClassCallTime(-614619412);
        }

        private static final WXThreadPoolMgr INSTANCE = new WXThreadPoolMgr();
    }

    public static WXThreadPoolMgr getInstance() {
        return LazyHolder.INSTANCE;
    }

    public WXExecutor getExecutor() {
        return mExecutor;
    }

    private WXThreadPoolMgr() {
        init();
    }

    private void init() {
        if (threadCount <= 0) {
            // For example, with sAPPID other than 3 on a 4-core device the pool gets 5 threads.
            if(SysUtil.sAPPID == 3) threadCount =2;
            else threadCount = Runtime.getRuntime().availableProcessors() + 1;
        }
        mExecutor = new WXFixedThreadPool("wxsdk-threadpoolMgr-", threadCount);
    }

    public void post(Runnable task) {
        mExecutor.execute(task);
    }

    public void doAsyncRun(Runnable task, boolean isNewThread) {
        if (!isNewThread) {
            post(task);
        } else {
            // This thread runs outside the pool, so it is not limited by the pool size. Names take
            // an increasing index, such as thread0 and then thread1.
            Thread t = new Thread(task, "WXThreadPoolMgr-thread" + getThreadIndex());
            t.start();
        }
    }
    private static int threadIndex = 0;

    private synchronized int getThreadIndex() {
        return threadIndex++;
    }

    public void doAsyncRun(Runnable task) {
        this.post(task);
    }

    @Override
    public void execute(Runnable command) {
        post(command);
    }
}
