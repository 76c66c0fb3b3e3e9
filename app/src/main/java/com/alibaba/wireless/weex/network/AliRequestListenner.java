package com.alibaba.wireless.weex.network;

import anetwork.channel.Response;

/**
 * Callbacks that receive the network Response on success or on error.
 */
public interface AliRequestListenner {

    void onSuccess(Response response);

    void onError(Response response);

}
