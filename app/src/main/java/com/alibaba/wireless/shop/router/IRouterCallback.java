package com.alibaba.wireless.shop.router;

/**
 * Receives a routing result to handle; implementations decide what the result triggers.
 */
public interface IRouterCallback {
    void handlerRouter(ShopRouterResult result);
}
