package com.alipay.android.msp.drivers.stores.store.events;

// Stand-in for the payment SDK class com.alipay.android.msp.drivers.stores.store.events.FeedbackStore (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class FeedbackStore extends com.alipay.android.msp.drivers.stores.store.LocalEventStore {
    public FeedbackStore(int p0) {
        super(p0);
    }

    public static java.lang.String createSpmSessionId(int p0, com.alipay.android.msp.core.frame.MspWindowFrame p1) { return ""; }
}
