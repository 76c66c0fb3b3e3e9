package com.alibaba.wireless.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.nav2.NavInterceptChecker;

/**
 * Checked in registration order; the first intercept returning true ends the navigation.
 */
public interface Interceptor {
    @Deprecated
    void setConfig(String json);

    // Interceptors that do not decide this themselves ask the shared checker.
    default boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }

    boolean intercept(Context context, Uri uri, Intent intent);

    String getKey();
}
