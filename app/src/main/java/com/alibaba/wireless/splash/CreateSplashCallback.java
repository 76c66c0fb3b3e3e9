/*
 * Two-outcome callback, onSuccess or onFail, neither carrying any data.
 */
package com.alibaba.wireless.splash;

public interface CreateSplashCallback {
    /**
     * 创建成功
     */
    void onSuccess();

    /**
     * 创建失败
     */
    void onFail();
}
