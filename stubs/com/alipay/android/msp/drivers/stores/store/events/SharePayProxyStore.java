package com.alipay.android.msp.drivers.stores.store.events;

// Stand-in for the payment SDK class com.alipay.android.msp.drivers.stores.store.events.SharePayProxyStore (not served): the members that the app calls.

public class SharePayProxyStore {
}
