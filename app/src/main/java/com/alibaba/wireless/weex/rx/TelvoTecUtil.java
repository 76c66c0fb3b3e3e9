/*
 * Looks up a URL's locally cached content through ZipAppUtils. It returns an empty string when the
 * URL is empty or nothing is found, so the result is never null.
 */
package com.alibaba.wireless.weex.rx;

import android.taobao.windvane.packageapp.zipapp.utils.ZipAppUtils;
import android.text.TextUtils;

public class TelvoTecUtil {
    public static String getCache(String url) {
        String result = "";

        if (TextUtils.isEmpty(url)) {
            return result;
        } else {
            result = ZipAppUtils.getStreamByUrl(url);
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
            return result;
        }
    }
}
