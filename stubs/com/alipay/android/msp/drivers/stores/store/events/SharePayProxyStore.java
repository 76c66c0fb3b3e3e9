package com.alipay.android.msp.drivers.stores.store.events;

// Stand-in for the payment SDK class com.alipay.android.msp.drivers.stores.store.events.SharePayProxyStore (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class SharePayProxyStore extends com.alipay.android.msp.drivers.stores.store.LocalEventStore {
    public SharePayProxyStore(int p0) {
        super(p0);
    }
}
