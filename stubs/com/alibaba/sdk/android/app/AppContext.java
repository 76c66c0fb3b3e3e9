// Stand-in for the outside class AppContext (com.alibaba.sdk.android.app, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.app;

import com.alibaba.sdk.android.rpc.RpcService;

public class AppContext {
    public AppContext() {
    }

    public android.content.Context getAndroidContext() {
        return null;
    }

    public java.lang.String getAppKey() {
        return null;
    }

    public RpcService getService(Class a0, Object a1) {
        return null;
    }

    public void registerService(Class[] a0, Object a1, Object a2) {
    }
}
