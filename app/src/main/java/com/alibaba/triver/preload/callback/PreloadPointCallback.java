/*
 * Callback contract that reports a preload point's elapsed time on success, or the elapsed time
 * plus an error code on failure.
 */
package com.alibaba.triver.preload.callback;

public interface PreloadPointCallback {
    void onSuccess(long costTime);
    void onFailed(long costTime, int errorCode);
}
