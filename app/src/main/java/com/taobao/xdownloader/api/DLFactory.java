// Stand-in for the downloader SDK class com.taobao.xdownloader.api.DLFactory, kept beside the
// SDK's classes that the tree holds: it makes, starts and hands out the one RequestQueue.
package com.taobao.xdownloader.api;

import android.app.Application;
import android.content.Context;

public class DLFactory {

    private static final DLFactory INSTANCE = new DLFactory();

    private RequestQueue requestQueue;

    public static DLFactory getInstance() {
        return INSTANCE;
    }

    /** Makes and starts the queue on the first call; the config the app passes may be null. */
    public synchronized void init(Context context, QueueConfig config) {
        if (requestQueue == null) {
            requestQueue = new RequestQueue((Application) context.getApplicationContext());
            requestQueue.start();
        }
    }

    /** Null until init has run. */
    public synchronized RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
