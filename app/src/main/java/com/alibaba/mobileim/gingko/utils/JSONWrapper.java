/*
 * Thin static wrapper over fastjson for converting between JSON text and objects.
 */
package com.alibaba.mobileim.gingko.utils;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class JSONWrapper {
    static {
        ReportUtil.addClassCallTime(146806917);
    }

    private static boolean USE_GSON = false;
    private static boolean USE_FASTGSON = true;

    public static <T> T fromJson(String json, Class<T> clazz) {
        // The flag is true, so parsing always goes to fastjson, and parse failures are not caught
        // here.
        if (USE_FASTGSON)
            return JSON.parseObject(json, clazz);

        return null;
    }

    public static <T> String toJson(Object src) {
        try {
            // Any Throwable during serialization is printed and the method returns null.
            if (USE_FASTGSON)
                return JSON.toJSONString(src);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }

}
