package com.alipay.mobile.columbus.adapter;

/**
 * RPC接口适配类
 */
public interface RpcAdapter {
	<T> T getRpcProxy(Class<T> proxyInterface);
}
