/*
 * Listener for page loading, success and failure; failure carries code and message.
 */
package com.alibaba.wireless.weex.bundle;

public interface IWeexPageStatus {
    void onWeexPageLoading();

    void onWeexPageSuccess();

    void onWeexPageFaild(String errCode, String errMsg);
}
