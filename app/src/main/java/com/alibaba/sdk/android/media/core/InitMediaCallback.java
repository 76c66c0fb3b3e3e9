/*
 * Receives the result of media SDK initialization on the main thread.
 */
package com.alibaba.sdk.android.media.core;

public interface InitMediaCallback {

    void onSuccess();

    void onFailure(int errorCode, String msg);

}
