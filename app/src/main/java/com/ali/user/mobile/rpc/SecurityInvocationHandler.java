/*
 * A request handler for the gateway that InvocationHandlerSelector picks when
 * GWUrlConfig.isTaobaoGW matches. It encodes requests with SecuritySerializer and decodes replies
 * with SecurityDeserializer. The sequence id from invoke is not passed to the serializer, so this
 * handler never hands it to the request.
 */
package com.ali.user.mobile.rpc;

import com.ali.user.mobile.rpc.protocol.Deserializer;
import com.ali.user.mobile.rpc.protocol.Serializer;
import com.ali.user.mobile.rpc.protocol.securityjson.SecurityDeserializer;
import com.ali.user.mobile.rpc.protocol.securityjson.SecuritySerializer;

import java.lang.reflect.Type;

import pnf.this_.object.does.not.Exist;

/**
 * 支持加密的rpc请求处理
 * 
 */
public class SecurityInvocationHandler extends RpcInvocationHandler {

    public SecurityInvocationHandler(String gwUrl, Class<?> serviceType) {
        super(gwUrl, serviceType);
    }

    @Override
    public Serializer getSerializer(int id, String operationTypeValue,
            Object args) {
        Exist.b(Exist.a() ? 1 : 0);
        // Only the operation name and the arguments reach the serializer; the id parameter is
        // ignored.
        return new SecuritySerializer(operationTypeValue, args);
    }

    @Override
    public Deserializer getDeserializer(Type retType, String data) {
        Exist.b(Exist.a() ? 1 : 0);
        return new SecurityDeserializer(retType, data);
    }

}
