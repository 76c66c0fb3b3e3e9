/*
 * Gives the remote-debug kernel fixed answers: both WebSocket URL lookups return null whatever
 * credentials are passed, and the permission, support and block checks return true for any
 * argument.
 */
package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.remotedebug.core.RVRemoteDebugProxy;
import com.alibaba.wireless.belrevia.Dog;

public class TriverRemoteDebugProxyImpl implements RVRemoteDebugProxy {

    static {
        Dog.watch(8, "com.alibaba.ariver:ariver-remotedebug");
        Dog.watch(2, "com.taobao.android:triver_inside");
    }

    @Override
    public String getRemoteDebugWebSocketUrl(String user, String pass) {
        return null;
    }

    @Override
    public String getRemoteDebugWebSocketUrlForDebug(String user, String pass) {
        return null;
    }

    @Override
    public boolean tyroRequestHasPermission(String user, String pass) {
        // The user and pass arguments are not consulted.
        return true;
    }

    @Override
    public boolean supportRemoteDebug(String appId) {
        return true;
    }

    @Override
    public boolean enableTyroBlock(String tinyId) {
        return true;
    }
}
