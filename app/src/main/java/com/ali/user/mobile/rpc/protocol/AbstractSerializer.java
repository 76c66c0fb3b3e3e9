/*
 * Stores the operation name and request parameters that a concrete serializer turns into a request
 * in packet().
 */
package com.ali.user.mobile.rpc.protocol;

/**
 * 基础序列化解码器的协议层
 */
public abstract class AbstractSerializer implements Serializer {

    /**
     * 子类需要对该属性做进一步解析
     */
    protected String mOperationType;
    protected Object mParams;

    public AbstractSerializer(String api, Object o) {
        this.mOperationType = api;
        this.mParams = o;
    }

}
