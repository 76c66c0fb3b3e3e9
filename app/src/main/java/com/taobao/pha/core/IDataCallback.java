/*
 * Receives either a typed result or a failure message.
 */
package com.taobao.pha.core;

public interface IDataCallback<T> {
    void onSuccess(T data);
    void onFail(String msg);
}
