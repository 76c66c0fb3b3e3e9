// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.wx.utils.IWxCallback (outside code, not in the
// tree): the outcome of an asynchronous call: its results, its failure (code and text) or its progress.
package com.taobao.message.datasdk.ext.wx.utils;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
