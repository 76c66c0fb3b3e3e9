// Stand-in for the IM SDK interface IWxCallback (com.alibaba.mobileim.channel.event.IWxCallback):
// the answer to an asynchronous IM request; the channel's form of the base library's callback, so the
// app hands it to the base library's calls too. There is no IM server here, so requests that need it
// end in onError with the SDK's "not connected" code.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback extends com.alibaba.wxlib.util.IWxCallback {
    @Override
    void onSuccess(Object... result);

    @Override
    void onError(int code, String info);

    @Override
    void onProgress(int progress);
}
