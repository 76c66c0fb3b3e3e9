/*
 * On a background pool task, checks whether a logged-in user's cookie store still holds a cookie
 * named cookie2 for the site domain. If the store has cookies but none is cookie2, it calls
 * login(false) and records a tracking event that lists only the cookie names.
 */
package com.alibaba.wireless.zenlarex.lite.utils;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

public class Cookie2Validator {
    public static void checkCookie2() {
        AliThreadPool.runNow(() -> {
            AliMemberService service = ServiceManager.get(AliMemberService.class);
            if (service.isLogin()) {
                CookieManager cookieManager = CookieManager.getInstance();
                if (cookieManager != null) {
                    String cookie = cookieManager.getCookie(".1688.com");
                    // An empty or absent cookie string skips the check entirely, so no login is
                    // triggered when there are no cookies at all.
                    if (!TextUtils.isEmpty(cookie)) {
                        boolean match = false;
                        for (String value : cookie.split(";")) {
                            // Entries are trimmed because splitting on ";" leaves a leading space,
                            // e.g. "a=1; cookie2=x" gives " cookie2=x".
                            if (!TextUtils.isEmpty(value) && value.trim().startsWith("cookie2=")) {
                                match = true;
                                break;
                            }
                        }
                        if (!match) {
                            service.login(false);
                            HashMap<String, String> attrs = new HashMap<>();
                            attrs.put("cookie", cookieNames(cookie));
                            DataTrack.getInstance().customEvent("", "cookie2MissLogin", attrs);
                        }
                    }
                }
            }
        });
    }

    /**
     * Keeps the names and drops the values, e.g. "a=1; b" becomes "a;b;". An entry without '=' is
     * kept whole.
     */
    private static String cookieNames(String cookie) {
        StringBuilder names = new StringBuilder();
        for (String value : cookie.split(";")) {
            int eq = value.indexOf('=');
            names.append((eq >= 0 ? value.substring(0, eq) : value).trim()).append(';');
        }
        return names.toString();
    }
}
