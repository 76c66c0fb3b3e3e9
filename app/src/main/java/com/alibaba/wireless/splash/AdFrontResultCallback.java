/*
 * Two-outcome callback, onSuccess or onFail, neither carrying any data.
 */
package com.alibaba.wireless.splash;

public interface AdFrontResultCallback {
    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     */
    void onFail();
}
