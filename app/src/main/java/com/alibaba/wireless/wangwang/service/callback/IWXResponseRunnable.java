package com.alibaba.wireless.wangwang.service.callback;

/**
 * Told the outcome of a request: the data on success, or an error code and its text.
 */
public interface IWXResponseRunnable<T> {

    void onSuccess(T data);

    void onFail(int code, String info);
}
