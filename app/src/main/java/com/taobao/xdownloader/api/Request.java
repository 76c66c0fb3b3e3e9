/*
 * Describes one download: its source, target file, transfer options and the live status that a
 * queue and its workers share. Status is read and written under the object's lock. cancel and
 * setStatus change it, isStopped lets a worker poll for PAUSED or CANCELED, and notifyListener
 * then reports the outcome. Requests sort by priority first and by sequence second, and equality
 * and hashing stay identity-based.
 */
package com.taobao.xdownloader.api;

import android.text.TextUtils;

import com.taobao.xdownloader.inner.IEnLoaderListener;
import com.taobao.xdownloader.inner.INetConnection;
import com.taobao.xdownloader.inner.IRetryPolicy;

import java.io.File;

import logger.Navigator2;

import downloader.MarqueeAdapter2;

public final class Request implements Comparable<Request> {
    public volatile IRetryPolicy retryPolicy;
    public volatile String url;
    public volatile String name;
    public volatile String cachePath;
    public volatile boolean autoCheckSize = false;
    public volatile boolean useCache = true;
    public volatile Method method = Method.GET;
    public volatile Priority priority = Priority.NORMAL;
    /**
     * Breaks ties between equal priorities and, together with group, builds the default tag.
     */
    public int sequence = 0;
    public int group = 0;
    public String tag;
    public volatile Network network = Network.MOBILE;
    public volatile IEnLoaderListener listener;
    public volatile Class<? extends INetConnection> netConnectionClass;
    public volatile boolean followRedirect = true;
    public volatile boolean supportRange = true;
    public long startOffset;
    public long endOffset;
    public RequestQueue queue;
    /**
     * Any value other than STARTED makes notifyListener take the request off its queue.
     */
    public Status status = Status.STARTED;
    public boolean paused = false;

    /**
     * Supplies fromCache to the completion callback, and errorCode and errorMessage to the error
     * callback.
     */
    public final MarqueeAdapter2 result = new MarqueeAdapter2();

    /**
     * Subtracted from the current time to report the elapsed milliseconds on completion.
     */
    public long startTime;
    public long lastUpdate;

    public final synchronized void cancel() {
        if (Navigator2.isLoggable(2)) {
            Navigator2.logInfo("Request", "cancel", getTag());
        }
        status = Status.CANCELED;
    }

    public final synchronized boolean isStopped() {
        return status == Status.PAUSED || status == Status.CANCELED;
    }

    @Override
    public final int compareTo(Request request) {
        // Throws NullPointerException for a null argument before any field is read.
        request.getClass();
        int otherOrdinal = 0;
        // A null priority counts as ordinal 0, the same as LOW.
        int ownOrdinal = priority == null ? 0 : priority.ordinal();
        if (request.priority != null) {
            otherOrdinal = request.priority.ordinal();
        }

        // Returning other minus own puts higher priority first: own HIGH (2) against NORMAL (1)
        // gives -1. With equal priority, sequence 3 against 5 gives -2, so the lower sequence
        // comes first.
        return ownOrdinal == otherOrdinal ? sequence - request.sequence : otherOrdinal - ownOrdinal;
    }

    public final synchronized void notifyListener() {
        // Every status except STARTED is final here, so the request leaves its queue; queue must
        // be set by then.
        if (status != Status.STARTED) {
            if (Navigator2.isLoggable(1)) {
                Navigator2.logDebug("Request", "finish", getTag(), "status", status);
            }
            queue.removeFromQueues(this);
        }
        // STARTED matches no case and calls nothing; listener failures, including a missing
        // listener, are logged rather than thrown.
        try {
            switch (status) {
                case COMPLETED:
                    listener.onCompleted(result.fromCache, System.currentTimeMillis() - startTime,
                            new File(cachePath, name).getAbsolutePath());
                    break;
                case PAUSED:
                    listener.onPaused(paused);
                    break;
                case CANCELED:
                    listener.onCanceled();
                    break;
                case FAILED:
                    listener.onError(result.errorCode, result.errorMessage);
                    break;
            }
        } catch (Throwable e) {
            Navigator2.logError("Request", "finish", getTag(), e);
        }

    }

    public final String getTag() {
        // Built once and cached: group 2 with sequence 7 gives 2-7. A zero group or sequence
        // leaves tag as it was, possibly null.
        if (TextUtils.isEmpty(tag) && sequence != 0 && group != 0) {
            tag = group + "-" + sequence;
        }
        return tag;
    }

    public final synchronized Status getStatus() {
        return status;
    }

    public final synchronized void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public final String toString() {
        return "Request{" +
                "url:'" + url + '\'' +
                ", name:'" + name + '\'' +
                ", md5:'null" + '\'' +
                ", tag:'null" + '\'' +
                ", cachePath:'" + cachePath + '\'' +
                ", supportRange:" + supportRange +
                ", autoCheckSize:" + autoCheckSize +
                ", useCache:" + useCache +
                ", size:0" +
                ", headers:null" +
                ", method:" + method +
                ", priority:" + priority +
                ", network:" + network +
                '}';
    }

    @Override
    public final boolean equals(Object obj) {
        return super.equals(obj);
    }

    public final String getSummary() {
        return this.url + " " + this.name + " " + this.cachePath;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    public Request() {
    }

    public enum Status {
        STARTED,
        COMPLETED,
        PAUSED,
        CANCELED,
        FAILED
    }

    public enum Method {
        GET,
        POST
    }

    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    public enum Network {
        NONE,
        MOBILE,
        WIFI
    }
}
