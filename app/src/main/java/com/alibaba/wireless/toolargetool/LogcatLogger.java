/*
 * Writes messages to TLog under a tag. Plain messages go out as debug, and failures go out as
 * warnings with the exception's message and the exception.
 */
package com.alibaba.wireless.toolargetool;

import android.util.Log;

import com.taobao.tao.log.TLog;

/*
 * Logger that logs through TLog
 */
public class LogcatLogger implements Logger {

    private int mPriority = Log.DEBUG;
    private String mTag = "TooLargeTool";

    public LogcatLogger() {
        // No - op
    }

    /**
     * The given tag replaces the default "TooLargeTool" for both the message and the exception
     * calls.
     */
    public LogcatLogger(int priority, String tag) {
        mPriority = priority;
        mTag = tag;
    }

    @Override
    public void log(String msg) {
        TLog.logd("", mTag, msg);
    }

    @Override
    public void logException(Exception e) {
        TLog.logw("", mTag, e.getMessage(), e);
    }
}
