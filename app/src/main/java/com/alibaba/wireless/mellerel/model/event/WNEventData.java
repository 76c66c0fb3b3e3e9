package com.alibaba.wireless.mellerel.model.event;

import java.util.Map;

/**
 * An event that the shop page's views post to each other on the default EventBus: what happened
 * (for example "share", "scrollTop", "scroll") and, for some events, named values.
 */
public class WNEventData {

    private final String eventId;

    private Map<String, Object> params;

    public WNEventData(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    /** The named values of the event; null until set. */
    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
