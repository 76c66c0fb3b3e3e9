package com.taobao.opsin.core;

import android.content.Context;

/**
 * The data handler a session hands to each processor it builds: it holds the application context
 * the session was made with.
 */
public class DataHandler {
    public final Context context;

    public DataHandler(Context context) {
        this.context = context;
    }
}
