/*
 * Stores key-value data under a module point and commits it.
 */
package com.taobao.pha.core;

public interface IPHAMonitorHandler {

    void commitData(String modulePoint);
    void setData(String modulePoint, String key, Object value);
}
