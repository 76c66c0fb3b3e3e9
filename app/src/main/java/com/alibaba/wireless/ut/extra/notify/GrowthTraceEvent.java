package com.alibaba.wireless.ut.extra.notify;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class GrowthTraceEvent {
    public static enum Action {EVENT_Page_2001, EVENT_OFFER_2201}

    /**
     * Static and unset until setBus is called. Until then the post methods drop events silently.
     */
    private static EventBus mBus;

    private final Action action;
    private String key;
    private Object data;

    public GrowthTraceEvent(Action action) {
        this.action = action;
    }

    public static EventBus getBus() {
        return mBus;
    }

    /**
     * The offer id becomes the key and the args map becomes the data of an EVENT_OFFER_2201 event.
     */
    public static void postOfferExposeEvent(String offerId, Map<String, String> args) {
        if (mBus != null) {
            mBus.post(new GrowthTraceEvent(Action.EVENT_OFFER_2201, offerId, args));
        }
    }

    /**
     * The class name becomes the key and the args map becomes the data of an EVENT_Page_2001
     * event.
     */
    public static void postPageExposeEvent(String className, Map<String, String> args) {
        if (mBus != null) {
            mBus.post(new GrowthTraceEvent(Action.EVENT_Page_2001, className, args));
        }
    }

    public static void setBus(EventBus bus) {
        mBus = bus;
    }

    public Action getAction() {
        return action;
    }

    public Object getData() {
        return data;
    }

    public String getKey() {
        return key;
    }

    public GrowthTraceEvent(Action action, String key) {
        this.action = action;
        this.key = key;
    }

    public GrowthTraceEvent(Action action, String key, Object data) {
        this.action = action;
        this.key = key;
        this.data = data;
    }
}
