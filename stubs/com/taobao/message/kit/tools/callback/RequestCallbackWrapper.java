// Stand-in for the message SDK class com.taobao.message.kit.tools.callback.RequestCallbackWrapper (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.tools.callback;

public class RequestCallbackWrapper<T> {
    public void onError(byte p0, T p1) { }
    public void onError(int p0, T p1) { }
    public void onSuccess(T p0) { }
    public void onError(int p0, String p1) { }
}
