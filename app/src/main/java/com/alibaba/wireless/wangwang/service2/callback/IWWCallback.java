package com.alibaba.wireless.wangwang.service2.callback;

/**
 * Told the outcome of an IM account call: success with its values, an error with its code and
 * text, or progress.
 */
public interface IWWCallback {

    void onSuccess(Object... result);

    void onError(int code, String message);

    void onProgress(int progress);
}
