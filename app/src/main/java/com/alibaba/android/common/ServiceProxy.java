/*
 * Looks up shared services by string key, with two predefined keys, and links to a parent proxy
 * and an application context.
 */
package com.alibaba.android.common;

import android.content.Context;

public interface ServiceProxy {

    public static final String COMMON_SERVICE_LOGGER = "common_logger";
    public static final String COMMON_SERVICE_THREAD_POOL = "common_thread_pool";

    Object getService(String key);

    ServiceProxy getParent();

    void setApplicationContext(Context context);

    Context getApplicationContext();
}
