// Stand-in for the IM SDK interface IWxCallback (com.alibaba.mobileim.channel.event.IWxCallback):
// the answer to an asynchronous IM request. There is no IM server here, so requests that need it
// end in onError with the SDK's "not connected" code.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
