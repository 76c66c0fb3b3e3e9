/*
 * An INetworkTracker whose callbacks all do nothing, so callers can hold a tracker without
 * recording anything. Instances can only be obtained through newInstance because the constructor
 * is private.
 */
package com.alibaba.wireless.weex.network;

import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;

import java.util.List;
import java.util.Map;

public class NoOpNetWorkTracker implements INetworkTracker {
    /**
     * Returns a new object on every call, not a shared one.
     */
    public static INetworkTracker newInstance() {
        return new NoOpNetWorkTracker();
    }

    private NoOpNetWorkTracker() {
    }

    @Override
    public void preRequest(Request request) {
    }

    @Override
    public void onResponseCode(int responseCode, Map<String, List<String>> header) {
    }

    @Override
    public void onDataReceived(NetworkEvent.ProgressEvent event) {
    }

    @Override
    public void onFinished(byte[] responseBody) {
    }

    @Override
    public void onFailed(String telvotecResourceUrl) {
    }
}
