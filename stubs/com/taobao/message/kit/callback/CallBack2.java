// Stand-in for the message SDK interface com.taobao.message.kit.callback.CallBack2 (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.callback;

public interface CallBack2 {
    void onError(int p0, String p1);
    void onProgress(int p0);
    void onSuccess(Object... p0);
}
