/*
 * Callback with one argument-less method, used to react when a buyer enters.
 */
package com.alibaba.wireless.imvideo.chatroom.callback;

/**
 * 买家进入他的回调
 */
public interface IBuyerEnters {
    void buyerEnters();
}
