/*
 * Keeps the WebView CookieManager in step with cookies issued by the server and by the login
 * library. syncCookies and removeAlipayCookies each send a request through NetService and, in the
 * listener, write every returned cookie string under the URL the response names. syncAlipayCookie
 * instead fetches cookies on a background thread and derives each one's URL from its own Domain
 * and Path attributes through parseUrl and matchString. getCookie2 and getCookie2FromDomain only
 * feed log lines that report whether a cookie2 exists in the response and in the store. The only
 * shared state is the process-wide CookieManager.
 */
package com.alibaba.wireless.utils;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.wireless.config.AliPayCookie;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.request.Mtop1688WirelessClearCookieRequest;
import com.alibaba.wireless.request.Mtop1688WirelessClearCookieResponse;
import com.alibaba.wireless.request.Mtop1688WirelessClearCookieResponseData;
import com.alibaba.wireless.request.Mtop1688WirelessSyncCookieRequest;
import com.alibaba.wireless.request.Mtop1688WirelessSyncCookieResponse;
import com.alibaba.wireless.request.Mtop1688WirelessSyncCookieResponseData;
import com.alibaba.wireless.util.CollectionUtil;
import com.taobao.login4android.Login;
import com.taobao.login4android.biz.getAlipayCookies.mtop.GetThirdCookiesResponseData;
import com.taobao.login4android.session.cookies.LoginCookie;
import com.taobao.login4android.session.cookies.LoginCookieUtils;

import java.util.List;

/**
 * 描述：Cookie工具类
 */

public class CookieUtils {
    /**
     * Attribute names are matched case-insensitively, so "Domain=" or "Path=" in a cookie
     * string is recognised too.
     */
    private static final String DOMAIN="domain";
    private static final String PATH="path";

    /**
     * 同步1688的cookie
     */
    public static void syncCookies() {
        // Any exception while building or sending the request is printed and dropped.
        try {
            Mtop1688WirelessSyncCookieRequest request = new Mtop1688WirelessSyncCookieRequest();
            NetService service = (NetService) ServiceManager.get(NetService.class);
            service.asynConnect(new NetRequest(request, Mtop1688WirelessSyncCookieResponse.class), new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    // The cast relies on the data being the response class registered in the
                    // NetRequest; null data skips all cookie work, including the flush.
                    Mtop1688WirelessSyncCookieResponse response = (Mtop1688WirelessSyncCookieResponse) netResult.getData();
                    if (response != null) {
                        Mtop1688WirelessSyncCookieResponseData data = response.getData();
                        if(data != null && data.isSuccess()) {
                            //同步cookie
                            List<String> cookieArray = data.getCookieList();
                            String cookieDomain = data.getUrl();
                            // The two cookie2 lookups are only logged as present or empty, never
                            // compared or written; they show whether the store and the response
                            // each carry one.
                            String cookie2FromDomain = getCookie2FromDomain("1688.com");
                            String cookie2FromResponse = getCookie2(cookieArray);
                            Log.e("AliMemberServiceSupport", "cookie2FromDomain          = " + (TextUtils.isEmpty(cookie2FromDomain) ? "empty" : "present"));
                            Log.e("AliMemberServiceSupport", "cookie2FromCurrentResponse = " + (TextUtils.isEmpty(cookie2FromResponse) ? "empty" : "present"));
                            // Each list element goes whole to setCookie, so it must be a single
                            // Set-Cookie style string; nothing is written unless the list has
                            // entries and the URL is non-empty.
                            if (!CollectionUtil.isEmpty(cookieArray)&& !TextUtils.isEmpty(cookieDomain)) {
                                for (int i = 0; i < cookieArray.size(); i++) {
                                    CookieManager.getInstance().setCookie(cookieDomain, cookieArray.get(i));
                                }
                            }
                        }
                        // Flush runs whenever a response object arrived, even when the call
                        // failed, persisting whatever the store holds.
                        CookieManager.getInstance().flush();
                    }
                }

                @Override
                public void onProgress(String id, int step, int progress) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first cookie named exactly cookie2 (case-sensitive), rendered by
     * LoginCookie.toString, or "" when the list is null, empty or has none; never null.
     */
    private static String getCookie2(List<String> cookieArray) {
        if(cookieArray != null && !cookieArray.isEmpty()) {
            for (String s : cookieArray) {
                LoginCookie cookie = LoginCookieUtils.parseCookie(s);
                if(cookie != null && "cookie2".equals(cookie.name)) {
                    return cookie.toString();
                }
            }
        }

        return "";
    }

    /**
     * Applies the same search to the header the store returns for domain, split on ';'; parts for
     * which parseCookie yields null are skipped.
     */
    private static String getCookie2FromDomain(String domain) {
        String cookie = CookieManager.getInstance().getCookie(domain);
        if (cookie == null) {
            return "";
        }
        String[] cookieArray = cookie.split(";");

        for (String s : cookieArray) {
            LoginCookie loginCookie = LoginCookieUtils.parseCookie(s);
            if(loginCookie != null && "cookie2".equals(loginCookie.name)) {
                return loginCookie.toString();
            }
        }
        return "";
    }

    public static void syncAlipayCookie(){
        // The refresh runs on a pool thread, so syncAlipayCookie returns at once and cookies
        // appear later; unlike syncCookies, no flush follows.
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                GetThirdCookiesResponseData getThirdCookiesResponseData = Login.refreshAlipayCookie();
                if (getThirdCookiesResponseData != null) {
                    String[] returnValue = getThirdCookiesResponseData.returnValue;
                    if (returnValue != null) {
                        for (String cookie : returnValue) {
                            // A cookie string lacking either a Domain or a Path attribute gives
                            // null here and is not stored.
                            String url = parseUrl(cookie);
                            if (!TextUtils.isEmpty(url)) {
                                CookieManager.getInstance().setCookie(url, cookie);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes, rather than deletes, the cookies the clear request returns: first the nested
     * AliPayCookie list under its own URL, then the top-level list under the response URL. No
     * flush follows.
     */
    public static void removeAlipayCookies() {
        try {
            Mtop1688WirelessClearCookieRequest cookieRequest = new Mtop1688WirelessClearCookieRequest();
            NetService netService = (NetService) ServiceManager.get(NetService.class);
            netService.asynConnect(new NetRequest(cookieRequest, Mtop1688WirelessClearCookieResponse.class), new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    Mtop1688WirelessClearCookieResponse response = (Mtop1688WirelessClearCookieResponse) netResult.getData();
                    if (response != null) {
                        Mtop1688WirelessClearCookieResponseData responseData = response.getData();
                        if (responseData != null && responseData.isSuccess()) {
                            AliPayCookie aliPayCookie = responseData.getAliPayCookie();
                            if(aliPayCookie != null && aliPayCookie.getCookieList() != null) {
                                List<String> cookieArray = aliPayCookie.getCookieList();
                                String cookieDomain = aliPayCookie.getUrl();
                                if (!CollectionUtil.isEmpty(cookieArray) && !TextUtils.isEmpty(cookieDomain)) {
                                    for (int i = 0; i < cookieArray.size(); i++) {
                                        CookieManager.getInstance().setCookie(cookieDomain, cookieArray.get(i));
                                    }
                                }
                            }

                            // This list is handled independently of the nested one, so either may
                            // be written without the other.
                            List<String> cookies = responseData.getCookieList();
                            if (!CollectionUtil.isEmpty(cookies)&& !TextUtils.isEmpty(responseData.getUrl())) {
                                String domain = responseData.getUrl();
                                for (int i = 0; i < cookies.size(); i++) {
                                    CookieManager.getInstance().setCookie(domain, cookies.get(i));
                                }
                            }
                        }

                    }
                }

                @Override
                public void onProgress(String id, int step, int progress) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Example: "a=1; Domain=host; Path=/p" gives domain "host" and path "/p", so the result is
     * "host/p". An entry that matches domain is not tested for path, and a repeated attribute
     * keeps its last value.
     */
    private static String parseUrl(String cookie) {
        String domain = null;
        String path = null;
        if (TextUtils.isEmpty(cookie)) {
            return null;
        } else {
            String[] cookies = cookie.trim().split(";");
            if (cookies == null) {
                return null;
            } else {
                for(String entry : cookies) {
                    String result = matchString(entry.trim(), DOMAIN);
                    if (!TextUtils.isEmpty(result)) {
                        domain = result;
                    } else {
                        result = matchString(entry.trim(), PATH);
                        if (!TextUtils.isEmpty(result)) {
                            path = result;
                        }
                    }
                }

                // The parts are joined with no separator, so the path must supply the leading
                // slash; null results when either part is missing.
                return !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(path) ? domain + path : null;
            }
        }
    }

    /**
     * Returns the text after the first '=' when the part before it equals matchStr, ignoring case. Spaces
     * around '=' are not trimmed, so "domain = x" does not match. Example: "path=/a=b" with "path"
     * gives "/a=b".
     */
    private static String matchString(String entry, String matchStr) {
        if (!TextUtils.isEmpty(entry)) {
            int equaSymIndex = entry.indexOf("=");
            // attributes without a value (e.g. HttpOnly, Secure)
            if (equaSymIndex < 0) {
                return null;
            }
            int length = entry.length();
            String key = entry.substring(0, equaSymIndex);
            String value = entry.substring(equaSymIndex + 1, length);
            // An entry starting with '=' yields an empty key and never matches.
            if (!TextUtils.isEmpty(key) && key.equalsIgnoreCase(matchStr)) {
                return value;
            }
        }

        return null;
    }
}
