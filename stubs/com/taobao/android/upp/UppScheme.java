// Stand-in for the outside class UppScheme (com.taobao.android.upp, not served): the members that the app calls, with plain default answers.
package com.taobao.android.upp;

import android.net.connectivity.org.chromium.base.Callback;

public class UppScheme {
    public UppScheme() {
    }

    public Object bizParams;

    public CharSequence name;

    public Object resourceSpace;

    public Callback getCallback() {
        return null;
    }

    public com.taobao.android.upp.UppProtocol.Callback2 getCallback2() {
        return null;
    }
}
