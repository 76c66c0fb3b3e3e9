// Stand-in for the outside class JSBridge (com.alibaba.android.wing.jsbridge, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.jsbridge;

public class JSBridge {
    public JSBridge() {
    }
}
