/*
 * Holds a serializable timestamp, URL and strategy string. Each getter and setter first offers the
 * call to the shared static $surgeonFlag handler through InstrumentAPI.support and
 * surgeon$dispatch, and touches the field only when that check fails.
 */
package com.alibaba.wireless.divine_imagesearch.history.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class ImageHistoryModel implements Serializable {

    private static transient ISurgeon $surgeonFlag;

    public static final int TYPE_IMAGE = 1;

    public static final int TYPE_TIME = 0;

    private long time;

    private String url;

    private String strategy;

    /**
     * Keys pair per field, with the getter odd and the setter even: time uses 1 and 2, url 3 and
     * 4, and strategy 5 and 6.
     */
    public String getStrategy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.strategy;
    }

    public long getTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // A null dispatch result would throw NullPointerException when unboxed from Long.
            return (Long) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.time;
    }

    public String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.url;
    }

    public void setStrategy(String strategy) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, strategy});
            return;
        }
        this.strategy = strategy;
    }

    public void setTime(long time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The primitive time is boxed into the argument array after this; the field stays as
            // it was when the call is dispatched.
            surgeon.surgeon$dispatch("2", new Object[]{this, time});
            return;
        }
        this.time = time;
    }

    public void setUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, url});
            return;
        }
        this.url = url;
    }
}
