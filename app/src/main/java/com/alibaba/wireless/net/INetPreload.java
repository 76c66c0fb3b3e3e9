/*
 * One-method contract that turns a NetRequest into a NetResult for preloading.
 */
package com.alibaba.wireless.net;

public interface INetPreload {
    NetResult preload(NetRequest netReqeust);
}
