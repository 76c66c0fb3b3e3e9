package com.alipay.vi.android.phone.mrpc.core.gwprotocol;

// Stand-in for the payment SDK interface com.alipay.vi.android.phone.mrpc.core.gwprotocol.Serializer (not served): the members that the app calls.

public interface Serializer {
}
