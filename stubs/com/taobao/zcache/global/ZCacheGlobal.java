// Stand-in for the package-cache SDK class com.taobao.zcache.global.ZCacheGlobal: app key and context of
// the package cache.
package com.taobao.zcache.global;

import android.content.Context;

public class ZCacheGlobal {
    private static final ZCacheGlobal INSTANCE = new ZCacheGlobal();
    private volatile String appKey;
    private volatile Context context;

    public static ZCacheGlobal instance() {
        return INSTANCE;
    }

    public String appKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public Context context() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
