/*
 * Nav interceptor that claims URLs whose host and path both equal the two constants. When the
 * resourceId query parameter is non-empty, it is handed to a ResourceFetchTask on TaskExecutor2.
 * Whether this interceptor is consulted at all is decided by NavInterceptChecker.
 */
package app.interceptor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.nav2.NavInterceptChecker;

import com.alibaba.wireless.nav.Interceptor;

import logging.TaskExecutor2;

/**
 * Intercepts URLs with the resource host and path, and loads the resource
 * named by the query param "resourceId" in a background task.
 */
public final class RhbPlatformInterceptor implements Interceptor {
    private static final String RHB_HOST = "resource-host.example";
    private static final String RHB_PATH = "/cupidPub/getByResourceId";

    @Override
    public String getKey() {
        return "rhb_platform_interceptor";
    }

    @Override
    public void setConfig(String config) {
        // no-op
    }

    @Override
    public boolean shouldIntercept(Context context, Uri requestUrl, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, requestUrl, intent);
    }

    @Override
    public boolean intercept(Context context, Uri requestUrl, Intent intent) {
        if (RHB_HOST.equals(requestUrl.getHost()) && RHB_PATH.equals(requestUrl.getPath())) {
            String resourceId = requestUrl.getQueryParameter("resourceId");
            if (!TextUtils.isEmpty(resourceId)) {
                TaskExecutor2.execute(new ResourceFetchTask(resourceId));
            }
            // A matching URL is claimed even with a missing or empty resourceId, so a matching URL
            // with no query starts no task but still returns true.
            return true;
        }
        return false;
    }
}
