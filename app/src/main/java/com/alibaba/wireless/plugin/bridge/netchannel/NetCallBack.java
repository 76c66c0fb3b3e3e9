/*
 * Callback interface that receives a string result on success, or an error code and message.
 */
package com.alibaba.wireless.plugin.bridge.netchannel;

public interface NetCallBack {
    void onSuccess(String result);
    void onError(int errorCode, String errorMsg);
}
