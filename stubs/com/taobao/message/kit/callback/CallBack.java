// Stand-in for the message SDK class com.taobao.message.kit.callback.CallBack (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.callback;

public class CallBack {
    public void onFail(String p0, String p1) { }
    public void onSuccess(Object p0) { }
    public void onSuccess(String p0) { }
}
