// Stand-in for the outside interface JSNativeInterface (com.alibaba.android.wing.jsbridge, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.jsbridge;

public interface JSNativeInterface {
    String getAPIName();

    JSNativeResult handler(JSBridgeContext a0, String[] a1);
}
