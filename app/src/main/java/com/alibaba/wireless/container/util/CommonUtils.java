/*
 * Static helpers for the container: a cached user-agent string built from device model, OS
 * release, app version, TTID and screen size in pixels, plus parsing of the WebView cookie for a
 * URL into a name-to-value map. Each method first checks InstrumentAPI.support with its own id
 * and, when supported, returns whatever $surgeonFlag.surgeon$dispatch gives instead of running its
 * body.
 */
package com.alibaba.wireless.container.util;

import android.taobao.windvane.WVCookieManager;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class CommonUtils {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Built on the first assembleUserAgent call and reused afterwards, so the screen size captured
     * then stays in the string even if the display size later changes.
     */
    private static String sDefaultUA;

    public static String assembleUserAgent() {
        try {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
               return (String) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
            }
            if(TextUtils.isEmpty(sDefaultUA)) {
                String model = Build.getMODEL();
                String sysReleaseVer = Build.VERSION.getRELEASE();
                String apkVersion = AppUtil.getVersionName();
                String ttId = AppUtil.getTTID();
                String screenWH = getScreenWidth() + "x" + getScreenHeight();
                // The format is model(Android/release), then the app version token, then TTID/id,
                // then widthxheight; a 1080 by 2340 screen, for example, ends the string with "
                // 1080x2340".
                sDefaultUA = model + "(Android/" + sysReleaseVer + ") AliApp(1688/" + apkVersion + ") TTID/" + ttId
                        + " " + screenWH;
            }
            return sDefaultUA;
        } catch (Throwable e) {
            throw e;
        }
    }

    public static int getScreenWidth() {
        try {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
               return ((Integer) $surgeonFlag.surgeon$dispatch("2", new Object[0])).intValue();
            }
            return DisplayMetrics.getwidthPixels(AppUtil.getApplication().getResources().getDisplayMetrics());
        } catch (Throwable e) {
            throw e;
        }
    }

    public static int getScreenHeight() {
        try {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
               return ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[0])).intValue();
            }
            return DisplayMetrics.getheightPixels(AppUtil.getApplication().getResources().getDisplayMetrics());
        } catch (Throwable e) {
            throw e;
        }
    }

    public static Map<String, String> getCookie(String url) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
          return (Map) $surgeonFlag.surgeon$dispatch("4", new Object[]{url});
        }
        String cookieStr = WVCookieManager.getCookie(url);
        if (!TextUtils.isEmpty(cookieStr)) {
          // Each double quote becomes two backslashes followed by a quote before splitting, so the
          // stored values carry that escaped form.
          cookieStr = cookieStr.replace("\"", "\\\\\"");
          String[] cookies = cookieStr.split(";");
          Map<String, String> cookieMap = new HashMap();
          String[] cookieArray = cookies;
          int count = cookies.length;
          for (int index = 0; index < count; index++) {
            String cookie = cookieArray[index];
            // A pair like " sid=abc" yields key "sid" and value "abc" after trimming; a piece with
            // no "=" or nothing after it, such as "sid=", splits into one element and is dropped.
            String[] ele = cookie.split("=");
            if (ele.length > 1) {
                cookieMap.put(ele[0].trim(), ele[1].trim());
            }
          }
          return cookieMap;
        }
        // Returns null rather than an empty map when no cookie string exists for the URL.
        return null;
    }

}
