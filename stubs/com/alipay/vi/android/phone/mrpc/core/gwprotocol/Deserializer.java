package com.alipay.vi.android.phone.mrpc.core.gwprotocol;

// Stand-in for the payment SDK interface com.alipay.vi.android.phone.mrpc.core.gwprotocol.Deserializer (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface Deserializer {
}
