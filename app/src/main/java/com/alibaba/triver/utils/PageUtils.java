/*
 * Page helpers. Tab checks, first-page checks and page-name filtering delegate to TRiverUtils.
 * getPageUrl rebuilds a URL from the launch's ori_url, and pushPage resolves a target URL against
 * the current page and opens it as a new page. getRecentUrl picks the URL of the page now shown.
 */
package com.alibaba.triver.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ParamUtils;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.app.api.point.app.PushWindowPoint;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.security.SecurityUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.wireless.belrevia.Dog;

public class PageUtils {
    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public static boolean isFirstTab(TabBarModel tabBarModel, String pageName) {
        return TRiverUtils.isFirstTab(tabBarModel, pageName);
    }

    public static boolean isFirstPage(AppConfigModel appConfigModel, String pageName) {
        return TRiverUtils.isFirstPage(appConfigModel, pageName);
    }

    /**
     * When start params carry ori_url, the current page URI's fragment is passed to appUrlQuery as
     * {page: fragment}; a page URI ending in #pages/detail gives page=pages/detail. Otherwise, or
     * when the page URI is null, the page URI itself is returned.
     */
    public static String getPageUrl(Page page) {
        if(page.getStartParams() != null) {
            String originUrl = page.getStartParams().getString("ori_url");
            if (!TextUtils.isEmpty(originUrl)) {
                JSONObject params = new JSONObject();
                if (page.getPageURI() == null) {
                    return page.getPageURI();
                }
                Uri curPageUri = Uri.parse(page.getPageURI());
                String curPage = curPageUri.getFragment();
                params.put("page", curPage);
                return com.alibaba.triver.kit.api.utils.CommonUtils.appUrlQuery(Uri.parse(originUrl), params).toString();
            }
        }
        return page.getPageURI();
    }

    public static void pushPage(Page page, String url, Bundle startParams) {
        App app = page.getApp();
        RVLogger.d("TriverAppWrapper", "pushWindow from frame\uFF0Curl = " + url);
        String originUrl = page.getOriginalURI();
        // A bare anchor keeps the original document and swaps only the fragment: original
        // index.html#pages/a with url #pages/b becomes index.html#pages/b. If the original has no
        // '#', the anchor is left as it is.
        if (url.startsWith("#")) {
            int poundIdx = originUrl.indexOf('#');
            if (poundIdx != -1) {
                url = originUrl.substring(0, poundIdx) + url;
                RVLogger.d("TriverAppWrapper", "stripAnchor url:" + url);
            }
        } else {
            // Relative and absolute targets are resolved against the page's original URI.
            url = UrlUtils.mergeUrl(originUrl, url);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The resolved URL must pass the push-window security check; a rejected URL is only logged
        // and nothing is pushed.
        if (!SecurityUtils.checkUrlCanStartInPushWindow(url)) {
            RVLogger.d("TriverAppWrapper", "pushWindow from frame security check failed!");
            return;
        }
        Bundle bundle = new Bundle();
        // Page start params go in first and caller params override them. fromType is written last,
        // so callers cannot change it.
        bundle.putAll(page.getStartParams());
        if (startParams != null) {
            bundle.putAll(startParams);
        }
        bundle.putString("fromType", "pushWindow");

        PushWindowPoint pushWindowPoint = ExtensionPoint.as(PushWindowPoint.class).node(page).create();
        // Extensions registered for the page get the first chance; when one reports handled, no
        // page is pushed here.
        boolean handled = pushWindowPoint.handlePushWindow(page, url, bundle, null);
        if (handled) {
            return;
        }

        // Creation params are filtered only on the default path, after extensions have seen the
        // full bundle.
        ParamUtils.filterCreatePageParams(bundle);
        RVLogger.d("TriverAppWrapper", "pushWindow from frame, oldParams is " + bundle.toString());
        app.pushPage(url, bundle, page.getSceneParams());
    }

    public static String pageNameFilter(String pageName) {
        return TRiverUtils.pageNameFilter(pageName);
    }

    /**
     * 获取最近的页面地址
     */
    public static String getRecentUrl(App app) {
        // A null app gives an empty string; with no active page, the app's start URL is returned
        // instead.
        if (app == null) {
            return "";
        }
        Page activePage = app.getActivePage();
        if (activePage == null) {
            return app.getStartUrl();
        } else {
            return activePage.getPageURI();
        }
    }
}
