/*
 * Reports tracking data through overridable protected hooks: each public final sender calls its
 * hook inside a try/catch that drops any Throwable, so a failing subclass does not disturb the
 * caller. Action begin, action end and device report first pass the call on to the optional next
 * tracker, which makes a chain. Errors, messages and events reach only this instance. The
 * sendMessage overloads either take the message text or build it from a format or a Callable, then
 * all end up in guardedSendMessage. Subclasses override only the empty hooks they need.
 */
package com.taobao.taopai.tracking;

import com.taobao.tixel.logging.Log;

import java.util.concurrent.Callable;

public abstract class Tracker {
    /**
     * Message used when building the text fails, for example when String.format throws or the
     * Callable throws.
     */
    public static final String ERROR_DETAIL_GEN = "ERROR_DETAIL_GEN";
    private static final String TAG = "Tracker";

    /**
     * Optional downstream tracker, where null ends the chain. Only sendActionBegin, sendActionEnd
     * and sendDeviceReport forward to it.
     */
    private Tracker next;

    public void setNext(Tracker next) {
        this.next = next;
    }

    /**
     * The next tracker is told before this one. Because next's method is also final and guarded,
     * its failures are dropped there and do not stop this hook.
     */
    public final void sendActionBegin(String action) {
        if (null != next) {
            next.sendActionBegin(action);
        }
        try {
            guardedSendActionBegin(action);
        } catch (Throwable e) {
        }
    }

    protected void guardedSendActionBegin(String action) throws Throwable {

    }

    public final void sendActionEnd(String action) {
        if (null != next) {
            next.sendActionEnd(action);
        }
        try {
            guardedSendActionEnd(action);
        } catch (Throwable e) {
        }
    }

    protected void guardedSendActionEnd(String action) throws Throwable {

    }

    /**
     * This method is not final and has no try/catch, so exceptions thrown by an override reach the
     * caller.
     */
    public void sendCustomEvent(String eventId, String action, String memo, String togetherParam) {
    }

    /**
     * All sendError overloads end here and call only this tracker's guardedSendThrowable; they are
     * never forwarded to next.
     */
    public final void sendError(int code, Throwable detail, String errorSource, String innerDetail) {
        try {
            guardedSendThrowable(code, detail, errorSource, innerDetail);
        } catch (Throwable e1) {
        }
    }

    public final void sendError(int code, Throwable detail) {
        sendError(code, detail, null, null);
    }

    public final void sendError(Throwable detail) {
        // Code 0 is used when the caller gives no code.
        sendError(0, detail, null, null);
    }

    /**
     * 发送异常
     *
     * @param errorSource 发生源
     */
    public final void sendMessage(String errorSource, String innerDetail, Throwable detail, String message) {
        try {
            guardedSendMessage(errorSource, innerDetail, detail, message);
        } catch (Throwable e1) {
        }
    }

    /**
     * If String.format throws, for example on a specifier that does not match its argument, msg
     * keeps ERROR_DETAIL_GEN and detail is replaced by the format exception. That exception is
     * then logged and reported instead of the caller's throwable.
     */
    public final void sendMessage(String errorSource, String innerDetail, Throwable detail, String format, Object... args) {
        String msg = ERROR_DETAIL_GEN;
        try {
            msg = String.format(format, args);
        } catch (Throwable e2) {
            detail = e2;
        }
        if (null == msg) {
            msg = "";
        }
        Log.e(TAG, msg, detail);
        sendMessage(errorSource, innerDetail, detail, msg);
    }

    /**
     * The Callable lets callers put off building costly text. A null result becomes "" and an
     * exception is treated as in the format variant.
     */
    public final void sendMessage(String errorSource, String innerDetail, Throwable detail, Callable<String> callable) {
        String msg = ERROR_DETAIL_GEN;
        try {
            msg = callable.call();
        } catch (Throwable e2) {
            detail = e2;
        }
        if (null == msg) {
            msg = "";
        }
        Log.e(TAG, msg, detail);
        sendMessage(errorSource, innerDetail, detail, msg);
    }

    /**
     * The single string goes in as errorSource, and the message is passed as null.
     */
    public final void sendMessage(String detail) {
        sendMessage(detail, null, null, (String) null);
    }

    public final void sendMessage(String errorSource, String innerDetail, String detail) {
        sendMessage(errorSource, innerDetail, null, detail);
    }

    public final void sendMessage(String errorSource, String innerDetail, String format, Object... args) {
        sendMessage(errorSource, innerDetail, null, format, args);
    }

    public final void sendMessage(String errorSource, String innerDetail, Callable<String> callable) {
        sendMessage(errorSource, innerDetail, null, callable);
    }

    /**
     * A null message is passed straight on without logging; only the format and Callable variants
     * call Log.e.
     */
    public final void sendMessage(String errorSource, String innerDetail, Throwable detail) {
        sendMessage(errorSource, innerDetail, detail, (String) null);
    }

    /**
     * Wraps the pointer's string form in a RuntimeException and reports it with code 0 through
     * this tracker only.
     */
    public void sendNativeLeak(Object ptr) {
        RuntimeException exception = new RuntimeException("LEAK: " + ptr);
        sendError(exception);
    }

    public final void sendEvent(String event, String... args) {
        try {
            guardedSendEvent(event, args);
        } catch (Throwable e) {
        }
    }

    protected void guardedSendEvent(String event, String... args) throws Throwable {

    }

    /**
     * 发送设备信息
     */
    public final void sendDeviceReport(String x, String y) {
        if (null != next) {
            next.sendDeviceReport(x, y);
        }
        try {
            guardedSendDeviceReport(x, y);
        } catch (Throwable e) {
        }
    }

    protected void guardedSendDeviceReport(String x, String y) throws Throwable {

    }

    protected void guardedSendThrowable(int code, Throwable detail, String errorSource, String innerDetail) throws
            Throwable {

    }

    protected void guardedSendMessage(String errorSource, String innerDetail, Throwable detail, String detailMessage)
            throws Throwable {

    }

}
