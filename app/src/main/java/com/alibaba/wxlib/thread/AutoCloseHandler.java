/*
 * Runs posted Runnables one at a time on a background HandlerThread that is started on first use
 * and quit once no task has run for closeDelay milliseconds. Each completed task schedules a
 * finish message closeDelay later, and each post first removes pending finish messages, so the
 * thread stays alive while work keeps arriving. After quitting, mThreadHandler is cleared under
 * mLock and the next post starts a new thread.
 */
package com.alibaba.wxlib.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 保证延时较短的时间后一定会关闭线程的Handler
 *
 */
public class AutoCloseHandler {
    private static final String LOG_TAG = "AutoCloseHandler";

    private static final String THREAD_NAME = "AutoCloseHandler";
    private static final long DEFAULT_CLOSE_DELAY = 3000L;//自动关闭的延时，单位ms

    /**
     * FILTER_TOKEN messages carry a Runnable in obj; FINISH_TOKEN messages quit the looper.
     */
    private static final int FILTER_TOKEN = 0xd0d0f00d;
    private static final int FINISH_TOKEN = 0xdeadbeef;

    /**
     * Serializes post with the finish handling, so mThreadHandler is created, used and cleared by
     * one thread at a time.
     */
    private final Object mLock = new Object();
    private Handler mThreadHandler;

    private long closeDelay = DEFAULT_CLOSE_DELAY;//线程的自动关闭
    private String threadName = THREAD_NAME;

    static {
        ReportUtil.addClassCallTime(926283898);
    }

    public AutoCloseHandler() {}

    public AutoCloseHandler(long closeDelay) {
        this.closeDelay = closeDelay;
    }

    public AutoCloseHandler(String tname) {
        threadName = tname;
    }

    public AutoCloseHandler(String tname, long closeDelay) {
        threadName = tname;
        this.closeDelay = closeDelay;
    }

    public final void post(Runnable r) {
        post(r, 0);
    }

    public final void post(Runnable r, long delayMs) {

        // Rejecting long delays keeps each queued task ahead of any finish message: with
        // closeDelay 3000, a task posted with delay 0 that finishes at t=0 schedules a quit for
        // t=3000, before a task posted with delay 5000 could run.
        if (delayMs >= closeDelay) {
            // 延时不短于自动关闭倒计时的任务直接丢弃
            return;
        }

        synchronized (mLock) {
            // lazy-creating handler
            if (null == mThreadHandler) {
                HandlerThread ht = new HandlerThread(threadName, Process.THREAD_PRIORITY_BACKGROUND);
                ht.start();
                mThreadHandler = new RequestHandler(ht.getLooper());
            }

            //为每条消息增加标识，用于执行完毕后比较识别
            Message msg = mThreadHandler.obtainMessage(FILTER_TOKEN);
            msg.obj = r;

            //每次直接清空消息,再向该消息队列sendMessageDelayed就保证了在消息全部处理完成后一定会有一个finish消息并发出
            mThreadHandler.removeMessages(FINISH_TOKEN);
            mThreadHandler.sendMessageDelayed(msg, delayMs);
        }
    }

    private class RequestHandler extends Handler
    {
        static {
            ReportUtil.addClassCallTime(-932622523);
        }

        public RequestHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case FILTER_TOKEN:
                {
                    Runnable r = (Runnable)msg.obj;
                    try {
                        r.run();
                    } catch (Exception e) {
                        // Exceptions are logged rather than rethrown so the finish message below
                        // is still scheduled; Errors are not caught here.
                        Log.w(LOG_TAG, "An exception occured during post()! threadname=" + threadName, e);
                    }

                    synchronized (mLock) {
                        if (mThreadHandler != null) {
                            Message closeMsg = mThreadHandler.obtainMessage(FINISH_TOKEN);
                            // The quit is scheduled only after the task returns, so a slow task
                            // never closes its own thread.
                            mThreadHandler.sendMessageDelayed(closeMsg, closeDelay);
                        }
                    }
                } break;
                case FINISH_TOKEN:
                {
                    synchronized (mLock) {
                        if (mThreadHandler != null) {
                            mThreadHandler.getLooper().quit();
                            // Clearing the field makes the next post create a fresh HandlerThread,
                            // since a quit looper accepts no more messages.
                            mThreadHandler = null;
                        }
                    }
                } break;
            }
        }
    }
}
