// Stand-in for the message SDK class com.taobao.message.kit.tools.callback.RequestCallback (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.tools.callback;

import com.taobao.message.datasdk.ext.model.Goods;

public class RequestCallback {
    public void onError(int p0, String p1) { }
    public void onProgress(int p0) { }
    public void onSuccess(Object p0) { }
    public void onSuccess(Object... p0) { }
    public void onSuccess(Goods p0) { }
}
