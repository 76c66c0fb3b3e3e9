/*
 * Checks through the thread pool whether a logged-in user's web cookies still include one named
 * cookie2. When it is missing, it asks the member service to log in again and sends a tracking
 * event. The event carries the page URL and only the cookie names, which cookieNames extracts from
 * the cookie string.
 */
package com.alibaba.wireless.zenlarex.util;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

public class WVCookie2Validator {

    public static void checkCookie2(final String url) {
        AliThreadPool.runNow(() -> {
            AliMemberService service = (AliMemberService) ServiceManager.get(AliMemberService.class);
            // Nothing happens for a logged-out user, a missing CookieManager or an empty cookie
            // string.
            if (service.isLogin()) {
                CookieManager cookieManager = CookieManager.getInstance();
                if (cookieManager != null) {
                    String cookie = cookieManager.getCookie(".1688.com");
                    if (!TextUtils.isEmpty(cookie)) {
                        //检查cookie中是否包含cookie2
                        boolean isHaveCookie2 = false;
                        String[] arr = cookie.split(";");
                        for (String item : arr) {
                            // Entries are split on ';' and trimmed, so "a=1; cookie2=x" matches. A
                            // name that merely ends in cookie2, such as "xcookie2=", does not
                            // match.
                            if (!TextUtils.isEmpty(item) && item.trim().startsWith("cookie2=")) {
                                isHaveCookie2 = true;
                                break;
                            }
                        }
                        if (!isHaveCookie2) {
                            service.loginBySDK(false);
                            //埋点记录
                            HashMap<String, String> args = new HashMap<>();
                            if (!TextUtils.isEmpty(url)) {
                                args.put("url", url);
                            }
                            args.put("cookie", cookieNames(arr));
                            DataTrack.getInstance().customEvent("", "cookie2MissLogin", args);
                        }
                    }
                }
            }
        });
    }

    // only cookie names are tracked, values may carry session tokens
    private static String cookieNames(String[] items) {
        // Entries without '=' are kept whole and empty entries are skipped, so "a=1; b=2; flag"
        // gives "a;b;flag".
        StringBuilder names = new StringBuilder();
        for (String item : items) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            int split = item.indexOf('=');
            String name = (split >= 0 ? item.substring(0, split) : item).trim();
            if (names.length() > 0) {
                names.append(';');
            }
            names.append(name);
        }
        return names.toString();
    }
}
