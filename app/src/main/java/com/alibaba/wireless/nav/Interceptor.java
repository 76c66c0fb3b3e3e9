package com.alibaba.wireless.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Checked in registration order; the first intercept returning true ends the navigation.
 */
public interface Interceptor {
    @Deprecated
    void setConfig(String json);

    boolean shouldIntercept(Context context, Uri uri, Intent intent);

    boolean intercept(Context context, Uri uri, Intent intent);

    String getKey();
}
