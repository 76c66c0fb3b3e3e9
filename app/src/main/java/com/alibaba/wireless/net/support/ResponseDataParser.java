/*
 * Contract for synchronously turning raw response bytes into an object, given a class.
 */
package com.alibaba.wireless.net.support;

/**
 * data数据的解析
 */
public interface ResponseDataParser {

    public Object syncPaser(byte[] data, Class extendZone);
}
