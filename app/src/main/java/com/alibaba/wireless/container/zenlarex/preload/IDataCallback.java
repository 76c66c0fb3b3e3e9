/*
 * Callback that receives either a result of type T or a failure message.
 */
package com.alibaba.wireless.container.zenlarex.preload;

public interface IDataCallback<T> {
    void onSuccess(T data);
    void onFail(String msg);
}
