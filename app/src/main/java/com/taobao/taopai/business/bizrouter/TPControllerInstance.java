// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bizrouter.TPControllerInstance, beside the
// tree's controllers: the one shared workflow controller of the pages. It is made on first use from the calling
// activity (the linked-list controller, TPControllerList, which reads the workflow DSL) with that activity's intent
// as its params; each later call binds the calling activity. relase drops it, so the next call makes a new one.
package com.taobao.taopai.business.bizrouter;

import android.app.Activity;

import com.taobao.taopai.business.bizrouter.linkList.TPControllerList;

public final class TPControllerInstance {

    private static ITPControllerAdapter sInstance;

    private TPControllerInstance() { }

    public static synchronized ITPControllerAdapter getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new TPControllerList(activity);
            sInstance.initParams(activity.getIntent());
        }
        sInstance.update(activity);
        return sInstance;
    }

    public static synchronized boolean isDestroyed() {
        return sInstance == null || sInstance.isDestroyed();
    }

    public static synchronized void relase() {
        if (sInstance != null) {
            sInstance.destroySelf();
            sInstance = null;
        }
    }
}
