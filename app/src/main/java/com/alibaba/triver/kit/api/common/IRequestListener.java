/*
 * Callback for a request result: a typed payload, or a failure code and message.
 */
package com.alibaba.triver.kit.api.common;

public interface IRequestListener<T> {
    void onSuccess(T info);
    void onFailure(String code, String msg);
}
