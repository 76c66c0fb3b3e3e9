/*
 * Declares asynchronous calls for fetching a token and sending cascRequest payloads, each
 * delivering a String result through a RequestCallbackWrapper.
 */
package com.taobao.message.datasdk.ext.wx.casc;

import androidx.annotation.Nullable;

import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;

public interface CascProtocolService {
    void getToken(String bizType, byte app, @Nullable String cookie, RequestCallbackWrapper<String> callback);

    void cascRequest(String bizType, String appId, String site, String content, RequestCallbackWrapper<String> callback);

    void cascRequest(String scene, CascProtocolReq cascProtocolReq, RequestCallbackWrapper<String> callback);
}
