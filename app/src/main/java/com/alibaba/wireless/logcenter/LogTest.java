/*
 * Runs a repeating demo that registers a callback with a LogHelper and then writes a fixed message
 * through the LogCenter singleton once per second on a Timer thread. startLogTest sets mLogCenter
 * before starting the timer, so the task never sees it null.
 */
package com.alibaba.wireless.logcenter;

import android.util.Log;

import com.alibaba.wireless.core.util.Global;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Test for LogCenter.
 */


public class LogTest {
    protected static final String TAG = "LogTest";
    private LogHelper mLogHelper = null;
    private LogCenter mLogCenter = null;
    /**
     * Static, so it is shared by every LogTest; starting another test cancels the previous
     * instance's timer before making a new one.
     */
    private static Timer mTimer;

    public void startLogTest() {
        LogHelper.LogCallback logCallback = new LogHelper.LogCallback() {
            @Override
            public String onLog() {
                return "LogTest";
            }
        };
        mLogHelper = LogHelper.create();
        mLogHelper.addLogListener(logCallback);

        mLogCenter = LogCenter.getInstance();
        startLogTimer();
    }

    private void startLogTimer() {
        if (mTimer != null) mTimer.cancel();
        mTimer = new Timer();

        // The first run happens at once (delay 0), then every 1000 ms on the Timer's own thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                if (Global.isDebug()) {
                    Log.i(TAG, "Thread name: " + Thread.currentThread().getName());
                }

                mLogCenter.aliLog("hello logCenter\n");
            }
        }, 0, 1 * 1000);
    }

}
