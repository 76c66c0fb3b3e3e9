// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.wx.utils.IWxCallback (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.utils;

public interface IWxCallback {
    void onError(int p0, String p1);
    void onProgress(int p0);
    void onSuccess();
    void onSuccess(Object... p0);
    void onSuccess(String p0, String p1);
}
