/*
 * Reports an asynchronous result: a value on success, or an error message on failure.
 */
package com.taobao.umipublish.biz.provider;

public interface OnGetResultCallback<T> {
    void onSuccess(T result);
    void onFail(String errorMsg);
}
