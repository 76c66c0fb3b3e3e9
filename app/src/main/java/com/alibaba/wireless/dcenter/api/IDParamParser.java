/*
 * Contract for turning raw parameters into an object according to a named serialization type.
 */
package com.alibaba.wireless.dcenter.api;

/**
 * 自定义数据解析用
 */
public interface IDParamParser {

    Object parse(final String serializeType, final Object params);
}
