/*
 * Contract for turning a response into an object, failing with RpcException.
 */
package com.ali.user.mobile.rpc.protocol;

import com.ali.user.mobile.rpc.exception.RpcException;

/**
 * 所有反序列化的协议层标准接口
 */
public interface Deserializer {
    Object parser() throws RpcException;
}
