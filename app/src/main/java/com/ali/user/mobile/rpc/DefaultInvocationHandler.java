/*
 * A request handler for the plain gateway that encodes each call with JsonSerializer and decodes
 * each reply with JsonDeserializer. It passes the request sequence id on to the serializer, unlike
 * SecurityInvocationHandler.
 */
package com.ali.user.mobile.rpc;

import com.ali.user.mobile.rpc.protocol.Deserializer;
import com.ali.user.mobile.rpc.protocol.Serializer;
import com.ali.user.mobile.rpc.protocol.json.JsonDeserializer;
import com.ali.user.mobile.rpc.protocol.json.JsonSerializer;

import java.lang.reflect.Type;

import pnf.this_.object.does.not.Exist;

/**
 * 普通的rpc请求处理
 * 
 */
public final class DefaultInvocationHandler extends RpcInvocationHandler {

    public DefaultInvocationHandler(String gwUrl, Class<?> serviceType) {
        super(gwUrl, serviceType);
    }

    @Override
    public Serializer getSerializer(int id, String operationTypeValue,
            Object args) {
        Exist.b(Exist.a() ? 1 : 0);
        // A new serializer is made for each call, so none of its state carries from one request to
        // the next.
        return new JsonSerializer(id, operationTypeValue, args);
    }

    @Override
    public Deserializer getDeserializer(Type retType, String data) {
        Exist.b(Exist.a() ? 1 : 0);
        return new JsonDeserializer(retType, data);
    }

}
