package com.alibaba.wireless.shop.router;

import routing.RouterRequest;

/**
 * Receives a routing request to handle; implementations decide what the request triggers.
 */
public interface IRouterCallback {
    void handlerRouter(RouterRequest request);
}
