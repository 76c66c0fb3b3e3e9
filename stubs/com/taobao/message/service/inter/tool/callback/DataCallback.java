// Stand-in for the message SDK interface com.taobao.message.service.inter.tool.callback.DataCallback (outside code, not
// in the tree): the outcome of an asynchronous data call: its data, its end, or its failure (code, text, extra data).
package com.taobao.message.service.inter.tool.callback;

public interface DataCallback<T> {
    void onData(T data);

    void onComplete();

    void onError(String errorCode, String errorMsg, Object errorObj);
}
