/*
 * Two no-argument callbacks: one on connection established, one on connection lost.
 */
package com.alibaba.security.rp.utils;

public interface ILivenessServiceConnCallback {
    /**
     * 连接成功
     */
    void onConnection();

    /**
     * 连接断开
     */
    void onDisConnection();
}
