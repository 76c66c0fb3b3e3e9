/*
 * Trace event record drawn from a small recycled pool and rendered as one comma-separated line.
 * obtain rebases the start and end times against a base time from TraceDataReporter, chosen by
 * whether url is empty. It then prefixes the tag with the url when one is given, and reuses a
 * pooled instance when one is available. recycle returns an instance to the pool, which holds at
 * most ten.
 */
package com.alibaba.ariver.tracedebug.bean;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.wireless.belrevia.Dog;

import java.net.URLEncoder;

public class TraceDataBean {
    private String tag;
    private String name;
    public String startTime;
    public String endTime;
    private String detail;
    private TraceDataBean next;
    private int flags;
    private static final int MAX_POOL_SIZE = 10;
    private static final Object sPoolSync = new Object();
    /**
     * Head of a singly linked free list threaded through next; guarded by sPoolSync together with
     * sPoolSize.
     */
    private static TraceDataBean sPool;
    private static int sPoolSize = 0;
    private static final int FLAG_IN_POOL = 1;

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

    public static TraceDataBean obtain(String url, String tag, String name, String timestamp, String detail) {
        return obtain(url, tag, name, timestamp, timestamp, detail);
    }

    public static TraceDataBean obtain(String url, String tag, String name, String startTime, String endTime, String detail) {
        String sTimestamp, eTimestamp;
        if ("".equals(url)) {
            // An empty url rebases against appxBaseTime and any other url against clientBaseTime;
            // e.g. start "1500" with base 1000 becomes "500". Non-numeric times throw before the
            // pool is touched.
            sTimestamp = String.valueOf(Long.parseLong(startTime) - TraceDataReporter.appxBaseTime);
            eTimestamp = String.valueOf(Long.parseLong(endTime) - TraceDataReporter.appxBaseTime);
        } else {
            sTimestamp = String.valueOf(Long.parseLong(startTime) - TraceDataReporter.clientBaseTime);
            eTimestamp = String.valueOf(Long.parseLong(endTime) - TraceDataReporter.clientBaseTime);
        }
        synchronized (sPoolSync) {
            if (sPool != null) {
                TraceDataBean m = sPool;
                sPool = m.next;
                m.next = null;
                // Clearing FLAG_IN_POOL lets this instance be recycled again later.
                m.flags = 0; // clear in-use flag
                if (TextUtils.isEmpty(url)) {
                    m.tag = tag;
                } else {
                    // e.g. url "a" and tag "load" give tag "a_load".
                    m.tag = String.format("%s_%s", url, tag);
                }

                m.name = name;
                m.startTime = sTimestamp;
                m.endTime = eTimestamp;
                m.detail = detail;

                sPoolSize--;
                return m;
            }
        }
        // The pool is empty, so a new instance is built; the constructor applies the same tag
        // rule.
        return new TraceDataBean(url, tag, name, sTimestamp, eTimestamp, detail);
    }

    private TraceDataBean(String url, String tag, String name, String startTime, String endTime, String detail) {
        if (TextUtils.isEmpty(url)) {
            this.tag = tag;
        } else {
            this.tag = String.format("%s_%s", url, tag);
        }

        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.detail = detail;
    }

    public int getFlags() {
        return flags;
    }

    public void recycle() {
        // A second recycle of the same instance is ignored, so it cannot be linked into the list
        // twice.
        if (flags == FLAG_IN_POOL) {
            return;
        }
        // The flag is set even when the pool is full and the instance is dropped, so recycling it
        // again stays a no-op.
        flags = FLAG_IN_POOL;
        synchronized (sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    @Override
    public String toString() {

        StringBuilder traceLogBuilder = new StringBuilder();
        traceLogBuilder.append(tag);
        traceLogBuilder.append(',');
        traceLogBuilder.append(name);
        traceLogBuilder.append(',');
        traceLogBuilder.append(startTime);
        traceLogBuilder.append(',');
        traceLogBuilder.append(endTime);
        traceLogBuilder.append(',');
        // URL encoding turns commas in detail into %2C, so they cannot be mistaken for separators;
        // a null or empty detail gives an empty last field.
        traceLogBuilder.append(toURLEncoded(detail));

        return traceLogBuilder.toString();
    }

    private String toURLEncoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            return "";
        }

        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLEncoder.encode(str);
            return str;
        } catch (Exception localException) {
            RVLogger.e(localException.toString());
        }

        return "";
    }
}
