// Stand-in for the security client SDK (com.alibaba.security) class JsonUtils: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.common.util;

public class JsonUtils {

    public static java.lang.String toJSONString(java.lang.Object p0) {
        return null;
    }

    public static java.lang.String toJSONString(java.util.ArrayList p0) {
        return null;
    }

    public static java.util.Map<java.lang.String, java.lang.String> parseObject(java.lang.String p0, java.lang.Class p1) {
        return null;
    }

    public static java.lang.Object toJSONString(java.util.List p0) {
        return null;
    }

    public static java.lang.Object toJSONString(java.util.Map p0) {
        return null;
    }

    public static java.lang.Object toJSONString(java.lang.String p0) {
        return null;
    }

    public static java.lang.Object toJSONString(java.util.HashMap p0) {
        return null;
    }
}
