/*
 * Catches component-preview URLs on the mobile site and launches the preview screen with the
 * componentType query value. Any other URL is declined with false. shouldIntercept delegates to
 * NavInterceptChecker.
 */
package com.alibaba.wireless.launcher.biz.nav;

import app.nav2.NavInterceptChecker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Interceptor;

public class DebugInterceptor implements Interceptor{

    @Override
    public void setConfig(String config) {

    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent baseintent) {
        //调试组件预览
        if (handleRocComponentPreview(context, uri.toString())) return true;

        return false;
    }

    /**
     * The match is on an exact prefix, scheme included, so an https form of the address is not
     * caught. The new intent carries only componentType, which is null when the query lacks it.
     * NEW_TASK lets it start from a non-Activity context.
     */
    private boolean handleRocComponentPreview(Context context, String url) {
        if (url.startsWith("http://mobile.shop.example/roc/component/preview")){
            Uri uri = Uri.parse(url);
            String componentType = uri.getQueryParameter("componentType");
            Intent intent = new Intent();
            intent.putExtra("componentType", componentType);
            intent.setAction("com.alibaba.android.action.component.preview");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(context, intent);
            return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        return "debug";
    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
