/*
 * Callback for floating video results: a success message or an error.
 */
package com.alibaba.wireless.api.taolive.sdk;

/**
 * 小窗对外接口返回值
 *
 */
public interface IVideoEventListener {
    void onSuccess(String message);

    void onError();
}
