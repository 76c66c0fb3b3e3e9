/*
 * Recognises a fixed set of home-page URLs, compared with NTool.compareUrlWithOutSchema, and opens
 * either search input or the home screen instead. The tag_skip query parameter picks the target.
 * An identity parameter, when present, is forwarded to home. Both new intents are copied from the
 * incoming one, so its extras come along before the action is replaced.
 */
package com.alibaba.wireless.v5.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeInterceptor implements Interceptor {

    private static final String HOME_URL = "http://home.m.market.example/index.htm";

    private static final String HOME_LST_URL = "http://home.m.lst.com/index.htm";

    private static final String WAP_HOME = "http://m.1688.com";

    private static final String WAP_HOME_INDEX = "http://m.1688.com/index.html";


    /**
     * Four candidate home URLs, filled once in the constructor. isHomeUri stops at the first
     * match.
     */
    private List<String> mHomeUrl = new ArrayList<String>(4);

    public HomeInterceptor() {
        mHomeUrl.add(HOME_LST_URL);
        mHomeUrl.add(HOME_URL);
        mHomeUrl.add(WAP_HOME);
        mHomeUrl.add(WAP_HOME_INDEX);
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent from) {
        boolean intercept = false;
        if (isHomeUri(uri)) {
            intercept = true;
            String tagSkip = uri.getQueryParameter("tag_skip");
            if (TextUtils.isEmpty(tagSkip)) {
                tagSkip = "tag_skip_home";
            }
            // On the copied search intent only the action changes. Unlike the home branch, no
            // package or flag is set here.
            if ("tag_skip_search".equals(tagSkip)) {
                Intent searchIntent = new Intent(from);
                searchIntent.setAction("android.alibaba.action.search.input");
                context.startActivity(searchIntent);
            } else {
                Intent homeIntent = new Intent(from);
                homeIntent.setAction("android.alibaba.action.home");
                homeIntent.setPackage(context.getPackageName());
                homeIntent.putExtra("tag_skip", tagSkip);
                String identity = uri.getQueryParameter("identity");
                if (!TextUtils.isEmpty(identity)) {
                    homeIntent.putExtra("identity", identity);
                }
                homeIntent.setPackage(context.getPackageName());
                // setFlags replaces any flags copied from the incoming intent with CLEAR_TOP, so
                // the activities above an existing home instance are closed. NEW_TASK is added
                // back only for a non-activity context.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (!(context instanceof Activity)) {
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(homeIntent);
            }
        }
        return intercept;
    }

    private boolean isHomeUri(Uri uri) {
        boolean ret = false;
        for (String home : mHomeUrl) {
            if (NTool.compareUrlWithOutSchema(uri.toString(), home)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    @Override
    public void setConfig(String config) {

    }

    @Override
    public String getKey() {
        return "home_interceptor";
    }
}
