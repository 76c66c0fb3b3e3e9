// Stand-in for the AppMonitor statistics SDK enum EventType: the kinds of AppMonitor events, each with its UT event id
// and its default sampling rate (out of 10000; a check passes when the seed, 0..9999, is below the rate).
package com.alibaba.mtl.appmonitor.event;

public enum EventType {
    ALARM(65501),
    COUNTER(65502),
    OFFLINE_COUNTER(65133),
    STAT(65503);

    private static final int DEFAULT_SAMPLING = 10000;

    private final int eventId;
    private int defaultSampling = DEFAULT_SAMPLING;

    EventType(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }

    public int getDefaultSampling() {
        return defaultSampling;
    }

    public void setDefaultSampling(int defaultSampling) {
        this.defaultSampling = defaultSampling;
    }
}
