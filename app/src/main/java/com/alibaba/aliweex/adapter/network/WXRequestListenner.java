package com.alibaba.aliweex.adapter.network;

import anetwork.channel.Response;

/**
 * wx request callback
 */

public interface WXRequestListenner {

    /**
     * call when success
     * @param response request response
     */
    void onSuccess(Response response);

    /**
     * call when failed
     * @param response request response
     */
    void onError(Response response);
}
