// Stand-in for the message SDK interface com.taobao.message.service.inter.tool.callback.DataCallback (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.service.inter.tool.callback;

public interface DataCallback<T> {
    void onData(T p0);
    void onComplete();
    void onData(boolean p0);
    void onError(Object p0, Object p1, Object p2);
    void onError(Object p0, Object p1, Throwable p2);
    void onError(Object p0, String p1, Object p2);
    void onError(String p0, String p1, Object p2);
    void onError(String p0, String p1, Throwable p2);
}
