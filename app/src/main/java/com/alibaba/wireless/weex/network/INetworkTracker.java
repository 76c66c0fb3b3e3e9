/*
 * Callbacks for watching one network request: before it is sent, when the response code and
 * headers arrive, on each progress event, and on finish or failure.
 */
package com.alibaba.wireless.weex.network;

import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;

import java.util.List;
import java.util.Map;

public interface INetworkTracker {
    void preRequest(Request request);

    void onResponseCode(int responseCode, Map<String, List<String>> header);

    void onDataReceived(NetworkEvent.ProgressEvent event);

    void onFinished(byte[] responseBody);

    void onFailed(String telvotecResourceUrl);
}
