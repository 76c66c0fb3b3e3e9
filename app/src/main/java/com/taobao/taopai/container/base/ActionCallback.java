/*
 * Callback that receives a named action string with an untyped parameter object.
 */
package com.taobao.taopai.container.base;

public interface ActionCallback {

    void onAction(String action, Object params);
}
