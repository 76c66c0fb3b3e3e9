/*
 * Contract for building a request object and taking an extra parameter before it is packed.
 */
package com.ali.user.mobile.rpc.protocol;

import com.ali.user.mobile.rpc.exception.RpcException;

/**
 * 所有序列化的协议层标准接口，每个 网关请求具体实现该接口
 */
public interface Serializer {
	
    Object packet() throws RpcException;
    void setExtParam(Object obj) throws RpcException;
}
