// Stand-in for the IM SDK interface IWxCallback (com.alibaba.wxlib.util.IWxCallback): the answer
// to an asynchronous request of the SDK's base library.
package com.alibaba.wxlib.util;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
