/*
 * Receives an internal event raised inside a view, with any payload object.
 */
package com.taobao.taopai.dsl;

/**
 * view中的内部事件
 */
public interface ITPEventCallback {
    void onEvent(Object obj);


}
