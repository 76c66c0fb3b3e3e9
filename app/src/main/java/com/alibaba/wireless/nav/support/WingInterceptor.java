/*
 * Handles wing head pages, whose target web address sits in a wap query parameter, by navigating
 * to that address with parameters asking for a header and a title. A uri whose __showtype__ is
 * withhead, in any letter case, is first rewritten into the wingui head-page url. That url carries
 * the original url and its __showtitle__ encoded as parameters.
 */
package com.alibaba.wireless.nav.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.UrlTitleUtil;

import java.net.URLEncoder;

public class WingInterceptor implements Interceptor {

    public static final String WINGUI_HEAD_URL = "http://wingui.m.1688.com/page/loadwap/withhead.html?wap=";
    private static final String WINGUI_TITLE = "__showtitle__";
    private static final String WINGUI_KEY = "__showtype__";
    private static final String WINGUI_VALUE_HEAD = "withhead";

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        Uri originUri = UrlTitleUtil.getInstance().disposedUrl(uri);

        String url = originUri.toString();
        if (needUseWinUI(originUri)) {
                originUri = getWingUri(originUri, url);
        }
        // The head-page test looks at the normalized url before any rewrite, so the rewritten uri
        // above is read only when this test also passes; otherwise false is returned and the
        // rewrite goes unused.
        if(isWingHeadPage(Uri.parse(url))) {
            String wap = originUri.getQueryParameter("wap");
            String title = originUri.getQueryParameter("title");
            Uri wingUri = Uri.parse(wap
                    + (wap != null && wap.indexOf('?') >= 0 ? "&&" : "?")
                    + "__showtype__=withhead"
                    + (title == null ? "" : "&&__showtitle__=" + title));
            Navn.from(context).to(wingUri, intent);
            return true;
        }
        return false;
    }

    private boolean isWingHeadPage(Uri uri) {
        return "h5.m.1688.com".equalsIgnoreCase(uri.getHost())
                && "/wingui/page/loadwap/withhead.html".equals(uri.getPath());
    }

    private Uri getWingUri(Uri uri, String url) {
        String title = uri.getQueryParameter(WINGUI_TITLE);
        String wingGuiHeadUrl = WINGUI_HEAD_URL + URLEncoder.encode(url);
        if (!TextUtils.isEmpty(title)) {
            wingGuiHeadUrl += "&title=" + URLEncoder.encode(title);
        }
        return Uri.parse(wingGuiHeadUrl);
    }

    private boolean needUseWinUI(Uri uri) {
        String path = uri.getQueryParameter(WINGUI_KEY);
        return WINGUI_VALUE_HEAD.equalsIgnoreCase(path);
    }

    @Override
    public String getKey() {
        return "wing_interceptor";
    }

    @Override
    public void setConfig(String config) {
    }
}
