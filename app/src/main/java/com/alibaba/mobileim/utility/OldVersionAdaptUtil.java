/*
 * Rewrites a URL whose text begins with "https" into the same URL with "http", and returns null,
 * empty and other strings unchanged.
 */
package com.alibaba.mobileim.utility;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 旧版本兼容工具类
 */
public class OldVersionAdaptUtil {

    static {
        ReportUtil.addClassCallTime(1828052648);
    }

    /**
     * 把以https开头的url路径转变为http路径
     * @param url url路径
     */
    public static String httpsUrltoHttpUrl(String url){
        if(!TextUtils.isEmpty(url)){
            return url.replaceFirst("^https", "http");
        }
        return url;
    }
}
