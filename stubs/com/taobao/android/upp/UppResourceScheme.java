// Stand-in for the outside class UppResourceScheme (com.taobao.android.upp, not served): the members that the app calls, with plain default answers.
package com.taobao.android.upp;

import android.net.connectivity.org.chromium.base.Callback;
import com.alibaba.fastjson.JSONObject;

public class UppResourceScheme {
    public UppResourceScheme() {
    }

    public UppResourceScheme(String a0, JSONObject a1, String a2, Callback a3) {
    }

    public boolean getBizParams() {
        return false;
    }

    public Callback getCallback() {
        return null;
    }

    public java.lang.String getInstanceId() {
        return null;
    }

    public java.lang.String getSchemeId() {
        return null;
    }

    public java.lang.String getUniqueId() {
        return null;
    }

    public <T> T toJson() {
        return null;
    }
}
