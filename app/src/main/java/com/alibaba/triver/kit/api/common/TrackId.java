/*
 * Maps each tracking entry to the fixed string used as its key, and value() returns that string.
 */
package com.alibaba.triver.kit.api.common;

/**
 * Definition of the tracking keys.
 */
public enum TrackId {

    Prop_networkType("networktype"),

    Statistic_networkCount("networkCount"),

    Event_networkStart("networkStart"),

    Behavior_share("share"),

    Error_WebEngine("WebEngineError");

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private String trackId;

    TrackId(String trackId) {
        this.trackId = trackId;
    }

    public String value() {
        return this.trackId;
    }

    }
