/*
 * Single-method callback; implementations supply their reaction in onCall.
 */
package com.alibaba.wireless.net.session;

public interface IgnoreRequestListener {

    /**
     * 当前触发一次异常请求
     */
    public void onCall();
}
