package com.alibaba.wireless.detail.event;

/**
 * Asks the offer detail page whose business key matches to switch from one scene to another
 * (for example from "order" to "distribution"); the page reloads with the target scene.
 */
public class OfferDetailChangeSceneEvent {
    private final String mBusinessKey;
    private final String mTarget;
    private final String mFrom;

    public OfferDetailChangeSceneEvent(String businessKey, String target, String from) {
        this.mBusinessKey = businessKey;
        this.mTarget = target;
        this.mFrom = from;
    }

    public String getBusinessKey() {
        return mBusinessKey;
    }

    /** The scene to switch to. */
    public String getTarget() {
        return mTarget;
    }

    /** The scene switched from. */
    public String getFrom() {
        return mFrom;
    }
}
