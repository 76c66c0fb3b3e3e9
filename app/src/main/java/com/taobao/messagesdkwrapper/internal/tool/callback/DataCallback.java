/*
 * Asynchronous SDK calls deliver data, completion or an error through this callback.
 */
package com.taobao.messagesdkwrapper.internal.tool.callback;

import androidx.annotation.Keep;

@Keep
public interface DataCallback<T> {

    void onComplete();

    void onData(T data);

    void onError(String code, String info, Object obj);

}
