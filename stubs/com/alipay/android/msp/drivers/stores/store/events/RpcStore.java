package com.alipay.android.msp.drivers.stores.store.events;

// Stand-in for the payment SDK class com.alipay.android.msp.drivers.stores.store.events.RpcStore (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class RpcStore extends com.alipay.android.msp.drivers.stores.store.LocalEventStore {
    public RpcStore(int p0) {
        super(p0);
    }
}
