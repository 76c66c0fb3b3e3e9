package bfilter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;

/**
 * Navigation interceptor registered under the key "b_filter_interceptor". No page is named for it to take
 * over, so it lets every navigation pass.
 */
public class BFilterInterceptor implements Interceptor {
    @Override
    public void setConfig(String json) {
    }

    @Override
    public boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return false;
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        return false;
    }

    @Override
    public String getKey() {
        return "b_filter_interceptor";
    }
}
