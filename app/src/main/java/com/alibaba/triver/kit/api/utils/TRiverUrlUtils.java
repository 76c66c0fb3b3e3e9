/*
 * Reads query parameters from the URL an App was started with (start param "ori_url") or from a
 * given URL string. Parsing is done by URLUtils.getUrlParams. The class uses these parameters to
 * answer shop-page questions. isShop(App) caches its answer on the App under "isShopTag", so the
 * URL is parsed only once per App. getShopTabKey and shopIsHomePage derive the shop tab from the
 * weexShopSubTab, weexShopTab and shop_navi parameters.
 */
package com.alibaba.triver.kit.api.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class TRiverUrlUtils {

    private static final String IS_SHOP = "isShop";
    private static final String IS_SHOP_TAG = "isShopTag";

    private static final String ORI_URL_KEY = "ori_url";

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    /**
     * Returns null when there is no App, no start params, or no "ori_url" entry.
     */
    public static String getUrl(App app) {
        String oriUrl = null;
        if (app != null && app.getStartParams() != null) {
            oriUrl = app.getStartParams().getString(ORI_URL_KEY);
        }
        return oriUrl;
    }

    /**
     * 判断当前url是否是店铺页面
     */
    public static boolean isShop(App app) {
        if (app == null) {
            return false;
        }
        // A cached answer wins, so later changes to the start URL are not seen.
        if (app.containsKey(IS_SHOP_TAG)) {
            if (app.getBooleanValue(IS_SHOP_TAG)) {
                return true;
            } else {
                return false;
            }
        } else {
            // Only the value "1" counts; "true" or "0" give false. The result is cached either
            // way.
            String param = getUrlParamByKey(app, IS_SHOP);
            if (TextUtils.equals("1", param)) {
                app.putBooleanValue(IS_SHOP_TAG, true);
                return true;
            } else {
                app.putBooleanValue(IS_SHOP_TAG, false);
                return false;
            }
        }

    }

    /**
     * 判断当前url是否是店铺页面
     */
    public static boolean isShop(String url) {
        String param = getUrlParamByKey(url, IS_SHOP);
        if (TextUtils.equals("1", param)) {
            return true;
        }
        return false;
    }

    /**
     * 从MAP里根据key获取对应value,获取不到时返回null
     */
    @Nullable
    public static String getUrlParamByKey(App app, String key) {
        if (key == null) {
            return null;
        }
        // Null when the App or its start params are missing.
        Map<String, String> map = getAllUrlParam(app);
        if (map == null) {
            return null;
        }
        return map.get(key);

    }

    /**
     * 从MAP里根据key获取对应value,获取不到时返回null
     */
    @Nullable
    public static String getUrlParamByKey(String url, String key) {
        if (key == null) {
            return null;
        }
        Map<String, String> map = getAllUrlParam(url);
        if (map == null) {
            return null;
        }
        return map.get(key);

    }

    /**
     * 获取Url参数生成Map
     */
    @Nullable
    public static Map<String, String> getAllUrlParam(App app) {

        if (app != null && app.getStartParams() != null) {
            return URLUtils.getUrlParams(getUrl(app));
        } else {
            return null;
        }

    }

    /**
     * 获取url参数生成Map
     */
    @Nullable
    public static Map<String, String> getAllUrlParam(String url) {
        if (url == null) {
            return null;
        }
        return URLUtils.getUrlParams(url);
    }

    /**
     * 获取店铺页面的默认tabkey值
     */
    public static String getShopTabKey(App app) {
        // Non-shop apps always get "default".
        if (app == null || !isShop(app)) {
            return "default";
        }

        String tabKey = getUrlParamByKey(app, "weexShopSubTab");
        String shopNavi = getUrlParamByKey(app, "shop_navi");
        // shop_navi takes precedence over weexShopSubTab. For example, with neither set the result
        // is "shopindex". With shop_navi "allitems" the result is "allitems" whatever the sub-tab
        // is.
        tabKey = TextUtils.isEmpty(tabKey) ? "shopindex" : tabKey;
        return TextUtils.isEmpty(shopNavi) ? tabKey : shopNavi;
    }

    public static boolean shopIsHomePage(App app) {
        // The App and its start params must be non-null; there is no check here.
        return shopIsHomePage(app.getStartParams().getString(ORI_URL_KEY));
    }

    public static String getWeexShopToken(String url) {
        // getAllUrlParam returns null for a null url, so callers must pass a non-null url.
        return getAllUrlParam(url).get("weexShopToken");
    }

    public static String getWeexShopTabId(String url) {
        return getAllUrlParam(url).get("weexShopTabId");
    }

    /**
     * 判断当前url是否是店铺页面的主页
     */
    public static boolean shopIsHomePage(String url) {
        try {
            /**
             * 获取url所有的param
             */
            Map<String, String> paramMap = getAllUrlParam(url);
            if (paramMap == null) {
                return false;
            }

            // Starts from isShop=1, and the checks below can only turn it off.
            boolean isShopPage = "1".equals(paramMap.get("isShop"));

            String weexShopSubTabName = paramMap.containsKey("weexShopSubTab") ? paramMap.get("weexShopSubTab") : "";

            String weexShopTabId = paramMap.containsKey("weexShopTab") ? paramMap.get("weexShopTab") : "";

            String shopNavi = paramMap.containsKey("shop_navi") ? paramMap.get("shop_navi") : "";

            // A shop_navi value other than "shopindex" points at another tab.
            if (!TextUtils.isEmpty(shopNavi) && !"shopindex".equals(shopNavi)) {
                isShopPage = false;
            }

            // For example, weexShopSubTab "shopindex" alone, without weexShopTab, is not the home
            // page.
            if ((TextUtils.isEmpty(weexShopSubTabName) && TextUtils.isEmpty(weexShopTabId)) || ("shopindexbar".equals(weexShopTabId) && "shopindex".equals(weexShopSubTabName))) {// weexShopSubTab和weexShopTab都不带,或者weexShopTab=='shopindexbar'且weexShopSubTab=='shopindex'代表首页
            } else {
                isShopPage = false;
            }

            return isShopPage;

        } catch (Exception e) {
            // Any exception is logged and the method answers false.
            RVLogger.w(Log.getStackTraceString(e));
        }

        return false;
    }


    /**
     * 获取url的base
     */
    public static String getBaseUrl(App app) {
        String rUrl = null;
        String url = getUrl(app);
        if (url != null) {
            url = url.trim();
        }
        if (url != null && !url.equals("")) {// url有内容
            // Splits on a literal '?'. For example, "a/b?x=1" gives "a/b", and a url without '?'
            // is returned whole.
            String[] list = url.split("\\?");
            if (list.length > 0) {
                rUrl = list[0];
            }
        }
        return rUrl;
    }

    /**
     * 获取url的params
     */
    public static String getUrlParams(App app) {
        String rUrl = null;
        String url = getUrl(app);
        if (url != null) {
            url = url.trim();
        }
        if (url != null && !url.equals("")) {// url有内容
            String[] list = url.split("\\?");
            // Only the text between the first and second '?' is returned. For example, "p?x=1?y=2"
            // gives "x=1". A url ending in a bare '?' splits into one part and gives null.
            if (list.length > 1) {
                rUrl = list[1];
            }
        }
        return rUrl;
    }
}
