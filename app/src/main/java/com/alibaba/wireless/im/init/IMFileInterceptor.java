/*
 * Navigation interceptor for IM file-transfer links. When a URL matches a prefix in mUrl, it
 * copies the query parameters into the intent extras, reads targetNick and opens the file-transfer
 * page. It then reports the navigation as handled.
 */
package com.alibaba.wireless.im.init;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;

import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.taobao.application.common.a_2;

import java.util.ArrayList;
import java.util.List;

import app.nav2.NavInterceptChecker;

public class IMFileInterceptor implements Interceptor {
    
    /**
     * Filled by the instance initializer with one prefix, and nothing in this class adds more.
     */
    private List<String> mUrl = new ArrayList<>();
    {
        mUrl.add("http://im.market.example/file");
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        return handleUrl(context, uri, intent);
    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        // Whether intercept runs is decided by NavInterceptChecker, not by this class.
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }

    private boolean handleUrl(Context context, Uri uri, Intent intent) {
        if (isWWUrl(uri) ) {
            // Query parameters are copied into extras first, so targetNick is read from the
            // bundle.
            NavIntentUtil.putQueryParams(intent, uri.getQuery());
            BaseBundle bundle = intent.getExtras();

            // With no extras nothing opens, yet true is still returned, so the navigation counts
            // as handled.
            if (bundle != null) {
                String targetNick = bundle.getString("targetNick");
                IMNavHelp.goFileTransport(a_2.f(), targetNick);
            }
            return true;
        }
        return false;
    }


    private boolean isWWUrl(Uri uri) {
        String url = uri.toString();
        // Returns on the first matching prefix; with one entry this is a single matchUrl check.
        for (String prefix : mUrl) {
            if (NavIntentUtil.matchUrl(url, prefix)) {
                return true;
            }
        }
        return false;
    }




    @Override
    public String getKey() {
        // Fixed key naming this interceptor.
        return "ww_file_interceptor";
    }


    @Override
    public void setConfig(String config)
    {

    }
}
