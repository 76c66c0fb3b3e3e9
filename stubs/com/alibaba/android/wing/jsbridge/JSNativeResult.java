// Stand-in for the outside class JSNativeResult (com.alibaba.android.wing.jsbridge, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.jsbridge;

public class JSNativeResult {
    public JSNativeResult() {
    }

    public Object data;

    public Object success;

    public void setData(Object a0) {
    }

    public void setSuccess(boolean a0) {
    }
}
