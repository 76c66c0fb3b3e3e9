package reuse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NavIntentUtil;

import navigation.monitor.NavnMonitorProxy;
import stack.ActivityStack;

/**
 * Reuses the page on top: a navigation to the address that the front activity already shows opens
 * no second copy of it; the front page stays and the reuse is reported to the navigation monitor.
 */
public final class PageReuseInterceptor implements Interceptor {

    @Override
    public void setConfig(String json) {
    }

    @Override
    public boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return reusablePage(uri) != null;
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        Activity page = reusablePage(uri);
        if (page == null) {
            return false;
        }
        NavnMonitorProxy.shared.realNavToPage(Boolean.TRUE, page.getClass().getName());
        return true;
    }

    @Override
    public String getKey() {
        return "page_reuse_interceptor";
    }

    /** The front activity when it shows the given address and is not closing, else null. */
    private static Activity reusablePage(Uri uri) {
        if (uri == null) {
            return null;
        }
        Activity top = ActivityStack.getInstance().peekTopActivity();
        if (top == null || top.isFinishing() || top.getIntent() == null) {
            return null;
        }
        return NavIntentUtil.isSameUrl(top.getIntent().getDataString(), uri.toString()) ? top : null;
    }
}
