/*
 * Adapts the Logger interface to TLog: each level method passes the fixed "taopai" tag, the
 * caller's module and a message merged with any throwable. The merge returns the message unchanged
 * when the throwable is null; otherwise it builds one header line and then one indented line per
 * stack frame.
 */
package com.taobao.taopai.logging;

import com.taobao.tao.log.TLog;

public class TLogLogger implements Logger {

    @Override
    public void v(String module, String message, Throwable t) {
        TLog.logv("taopai", module, mergeMessage(message, t));
    }

    @Override
    public void d(String module, String message, Throwable t) {
        TLog.logd("taopai", module, mergeMessage(message, t));
    }

    @Override
    public void i(String module, String message, Throwable t) {
        TLog.logi("taopai", module, mergeMessage(message, t));
    }

    @Override
    public void w(String module, String message, Throwable t) {
        TLog.logw("taopai", module, mergeMessage(message, t));
    }

    @Override
    public void e(String module, String message, Throwable t) {
        TLog.loge("taopai", module, mergeMessage(message, t));
    }

    /**
     * For message "x" and an IOException "boom", the result is "\tx\tjava.io.IOException  boom\n"
     * followed by one "\tat  frame\n" per frame.
     */
    static String mergeMessage(String message, Throwable t) {
        if (t == null) {
            return message;
        }

        StringBuilder sb = new StringBuilder();
        String exceptionMessage = t.getMessage();
        String exceptionClassName = t.getClass().getName();

        sb.append("\t");
        sb.append(message + "\t");
        sb.append(exceptionClassName);
        sb.append("  ");
        // A null exception message is appended as the text "null".
        sb.append(exceptionMessage);
        sb.append("\n");

        // Only this throwable's own frames are written; its cause chain is not followed.
        for (StackTraceElement e : t.getStackTrace()) {
            sb.append("\tat  ");
            sb.append(e);
            sb.append("\n");
        }
        return sb.toString();
    }
}
