/*
 * Catches component preview links and starts a preview activity with the link's componentType
 * parameter, reporting the URI as handled. All other URIs pass through.
 */
package com.alibaba.wireless.v5.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;

/**
 * Debug 相关拦截逻辑
 */
public class DebugInterceptor implements Interceptor {

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        return handleRocComponentPreview(context, uri.toString());
    }

    /**
     * components debug 预览
     */
    private boolean handleRocComponentPreview(Context context, String url) {
        boolean result = false;
        // A plain prefix test: the string must start with that exact scheme, host and path, and
        // anything may follow.
        if (url.startsWith("http://m.1688.com/roc/component/preview")) {
            Uri target = Uri.parse(url);
            String componentType = target.getQueryParameter("componentType");
            // A fresh intent is built, so no extras of the incoming one carry over.
            Intent next = new Intent();
            next.putExtra("componentType", componentType);
            next.setAction("com.alibaba.android.action.component.preview");
            next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(next);
            result = true;
        }
        return result;
    }

    @Override
    public void setConfig(String config) {
    }

    @Override
    public String getKey() {
        return "debug";
    }


}
