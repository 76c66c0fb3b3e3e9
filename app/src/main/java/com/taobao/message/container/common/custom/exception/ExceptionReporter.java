/*
 * Reports errors from this container in a fixed order: a formatted log entry through
 * MessageLog.ftl, then an optional "event.base.frame.onError" bubble event on a given event node,
 * then a call to RTErrorUtil.reportRTError with the tag. Only after all three does it rethrow, and
 * only when the crash flag is set and Env.isDebug() returns true. As an RxJava
 * Consumer<Throwable>, an instance holds the tag, the crash flag and the node, so it can be passed
 * straight in as an error handler.
 */
package com.taobao.message.container.common.custom.exception;

import android.util.Log;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventNode;
import com.taobao.message.container.common.util.RTErrorUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import io.reactivex.functions.Consumer;

/**
 * 异常上报帮助类
 */
public class ExceptionReporter
 implements Consumer<Throwable> {
    private String tag;
    private IEventNode node;
    /**
     * When true, report rethrows after reporting, but only if Env.isDebug() also returns true.
     */
    private boolean crash;

    /**
     * Leaves node null, so accept skips the error event.
     */
    public ExceptionReporter(String tag, boolean crash) {
        this.tag = tag;
        this.crash = crash;
    }

    /**
     * Used for plain messages: an empty errMsg is logged as "unknown", and reportRTError gets a
     * null throwable.
     */
    public static void report(String tag, String errMsg, boolean crash, IEventNode eventNode) {
        MessageLog.ftl(
         new MessageLog.FormatLog.Builder().type(1).module(21).point(-1001)
          .errMsg(!TextUtils.isEmpty(errMsg) ? errMsg : "unknown")
          .build());
        if (eventNode != null) {
            eventNode.dispatch(new BubbleEvent<>("event.base.frame.onError"));
        }
        RTErrorUtil.reportRTError(tag, null);
        if (crash && Env.isDebug()) {
            throw new RuntimeException(errMsg);
        }
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        report(tag, throwable, crash, node);
    }

    public ExceptionReporter(String tag, boolean crash, IEventNode eventNode) {
        this.tag = tag;
        this.node = eventNode;
        this.crash = crash;
    }

    public static void report(String tag, Throwable throwable, boolean crash, IEventNode eventNode) {
        MessageLog.ftl(
         new MessageLog.FormatLog.Builder().type(1).module(21).point(-1001)
          .errMsg(throwable == null ? "unknown" : Log.getStackTraceString(throwable))
          .build());
        if (eventNode != null) {
            eventNode.dispatch(new BubbleEvent<>("event.base.frame.onError"));
        }
        RTErrorUtil.reportRTError(tag, throwable);
        if (crash && Env.isDebug()) {
            throw new RuntimeException(throwable);
        }
    }
}
