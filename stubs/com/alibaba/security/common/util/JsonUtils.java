// Stand-in for the security client SDK (com.alibaba.security) class JsonUtils: only the members the app calls; JSON text is written and read with fastjson.
package com.alibaba.security.common.util;

public class JsonUtils {

    public static java.lang.String toJSONString(java.lang.Object p0) {
        return com.alibaba.fastjson.JSON.toJSONString(p0);
    }

    public static <T> T parseObject(java.lang.String p0, java.lang.Class<T> p1) {
        return com.alibaba.fastjson.JSON.parseObject(p0, p1);
    }
}
