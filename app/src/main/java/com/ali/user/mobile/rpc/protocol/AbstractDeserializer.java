/*
 * Keeps the target type and raw response text that a concrete deserializer's parser() reads; both
 * are set once at construction.
 */
package com.ali.user.mobile.rpc.protocol;

import java.lang.reflect.Type;

/**
 * 基础反序列化解码器的协议层
 */
public abstract class AbstractDeserializer implements Deserializer {

    /**
     * 子类需要对该属性做进一步解析
     */
    protected Type   mType;

    protected String mData;

    public AbstractDeserializer(Type type, String data) {
        this.mType = type;
        this.mData = data;
    }
}
