package com.alipay.android.msp.drivers.stores.store.events;

// Stand-in for the payment SDK class com.alipay.android.msp.drivers.stores.store.events.ShowPageStore (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ShowPageStore extends com.alipay.android.msp.drivers.stores.store.LocalEventStore {
    public ShowPageStore(int p0) {
        super(p0);
    }
}
