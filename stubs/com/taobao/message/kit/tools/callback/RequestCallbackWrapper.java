// Stand-in for the message SDK class com.taobao.message.kit.tools.callback.RequestCallbackWrapper (outside code, not in the tree):
// a request's callback: its result on success, its code and message on failure (the forms its users override and call).
package com.taobao.message.kit.tools.callback;

public class RequestCallbackWrapper<T> {
    public void onSuccess(T p0) { }
    public void onError(int p0, String p1) { }
}
