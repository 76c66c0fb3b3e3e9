/*
 * Moves statistics reporting off the caller's thread. report posts each non-null bean as a message
 * to a background HandlerThread, and that thread's handler passes the bean to a private
 * StatisticsPool. As a result, all pool work runs one bean at a time on that single thread. close
 * stops the thread, and beans reported after that are not handled.
 */
package com.taobao.barrier.util.report;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import pnf.this_.object.does.not.Exist;

public class ReportCoordinator{


    /**
     * Identifies report messages, the only kind the handler acts on; other what values are
     * ignored.
     */
    private static final int WHAT_REPORT = 100;

    private Handler mHandler;
    private HandlerThread mHandlerThread;

    private StatisticsPool mStatisticsPool;
    public ReportCoordinator(){
        mStatisticsPool = new StatisticsPool();
        mHandlerThread = new HandlerThread("HurdleDumper", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                Exist.touch(Exist.isEnabled() ? 1 : 0);
                switch (msg.what) {
                    case WHAT_REPORT: {
                        IStatisticsBean statisticsBean = (IStatisticsBean) msg.obj;
                        mStatisticsPool.report(statisticsBean);
                        break;
                    }
                }
            }
        };
    }

    /**
     * report statistics bean in async thread
     * @param statisticsBean
     */
    public void report(IStatisticsBean statisticsBean){
        Exist.touch(Exist.isEnabled() ? 1 : 0);
        if (statisticsBean != null) {
            // The bean travels as msg.obj and is cast back to IStatisticsBean on the handler
            // thread.
            Message msg = mHandler.obtainMessage(WHAT_REPORT, statisticsBean);
            mHandler.sendMessage(msg);
        }
    }


    /**
     * close and destroy
     */
    public void close(){
        Exist.touch(Exist.isEnabled() ? 1 : 0);
        // quitSafely, from API 18, first delivers messages that are already due; the older quit
        // drops all pending messages, including queued reports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mHandlerThread.quitSafely();
        } else {
            mHandlerThread.quit();
        }
    }
}
