/*
 * Wrappers around URLEncoder and URLDecoder that swallow every exception: a failed encode returns
 * the input unchanged.
 */
package com.alibaba.mobileim.kit.weex;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class URLUtil {

    static {
        ReportUtil.addClassCallTime(1058389028);
    }

    public static String encode( String URL, String charset ) {
        String result;
        try {
            result = URLEncoder.encode( URL, charset );
        } catch ( Exception e ) {
            e.printStackTrace();
            result = URL;
        }
        return result;
    }

    /**
     * A failed decode, such as a malformed % escape or an unsupported charset, prints the stack
     * trace and returns an empty string.
     */
    public static String decode(String URL, String charset) {
        String result;
        try {
            result = URLDecoder.decode( URL, charset );
        } catch ( Exception e ) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
}
