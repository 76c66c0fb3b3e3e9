/*
 * Base class for debugger plugins. A server implementation is attached through setServer. create
 * stores the scope and keeps the info that the subclass's onCreate returns. The final dispatch
 * methods pass connect, message and disconnect events to the abstract hooks. Connect and message
 * dispatch catch and log every Throwable, but disconnect dispatch catches only Exception, so an
 * Error from onDisconnect still propagates. notified and destroy forward with no catch at all.
 */
package com.taobao.android.muise_sdk.chrome;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.chrome.impl.XSServerImpl;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.util.Map;

public abstract class AbsXSPlugin {
    private Object mScope;
    private XSPluginInfo mInfo;
    private XSServerImpl mServer;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public final void setServer(XSServerImpl server) {
        this.mServer = server;
    }

    public final XSServer getServer() {
        return mServer;
    }

    public XSPluginInfo getInfo() {
        return mInfo;
    }

    /**
     * Unchecked cast to whatever type the caller expects; a wrong type argument fails with
     * ClassCastException at the caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public <T> T getScope() {
        return (T) mScope;
    }

    public abstract String[] registerMethod();

    public abstract int getStickyMsgCacheSize();

    public abstract boolean isMainThread();

    public abstract XSPluginInfo onCreate(Object scope, Map<String, Object> params);

    /**
     * mScope is set before onCreate runs, so getScope already works inside the hook; getInfo
     * returns null until this method has run.
     */
    public final XSPluginInfo create(Object scope, Map<String, Object> params) {
        this.mScope = scope;
        mInfo = onCreate(scope, params);
        return mInfo;
    }

    public abstract void onNotified(String scope, String method, Map<String, Object> params);

    public final void notified(String scope, String method, Map<String, Object> params) {
        onNotified(scope, method, params);
    }

    public abstract void onConnect();

    public final void dispatchConnect() {
        try {
            onConnect();
        } catch (Throwable ignore) {
            MUSLog.e("XSDebugger", "dispatchConnect error", ignore);
        }
    }

    public abstract void onMessage(XSMessage msg);

    public final void dispatchMessage(XSMessage msg) {
        try {
            onMessage(msg);
        } catch (Throwable ignore) {
            MUSLog.e("XSDebugger", "dispatchMessage error", ignore);
        }
    }

    public abstract void onDisconnect();

    public final void dispatchDisconnect() {
        try {
            onDisconnect();
        } catch (Exception ignore) {
            MUSLog.e("XSDebugger", "dispatchDisconnect error", ignore);
        }
    }

    public abstract void onDestroy();

    public final void destroy() {
        onDestroy();
    }
}
