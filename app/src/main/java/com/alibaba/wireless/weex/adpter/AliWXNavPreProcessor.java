/*
 * Checks the URI of each navigation intent before navigation goes on, looking for http or https
 * links that carry Weex query parameters, and returns true on every path.
 */
package com.alibaba.wireless.weex.adpter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;

public class AliWXNavPreProcessor implements Nav.NavPreprocessor {

    public static String WEEX_ORIGINAL_URL = "weex_original_url";
    public static String WEEX_CATEGORY = "com.taobao.intent.category.WEEX";
    private static String WH_WX = "wh_weex";
    private static String WX_TPL = "_wx_tpl";



    @Override
    public boolean beforeNavTo(Intent intent) {

        Uri mUri = intent.getData();
        // Only hierarchical http or https URIs are read, because Uri.getQueryParameter throws on
        // opaque URIs, so the isHierarchical test must run before any parameter lookup.
        if (mUri != null && mUri.isHierarchical()&& ("http".equals(mUri.getScheme())||"https".equals(mUri.getScheme()))) {
            if (!TextUtils.isEmpty(mUri.getQueryParameter(WX_TPL))) {
                String template = mUri.getQueryParameter(WX_TPL);
            }else if (TextUtils.equals("true",mUri.getQueryParameter(WH_WX))){
                String originalUrl = mUri.toString();
            }
        }
        return true;
    }
}
