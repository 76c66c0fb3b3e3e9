// Stand-in for the outside class SystemProperties (com.taobao.common.inspector, not served): reads a system property through the platform's android.os.SystemProperties.
package com.taobao.common.inspector;

public class SystemProperties {
    public SystemProperties() {
    }

    /** The property's value, or "" when it is not set or cannot be read. */
    public static String getString(String key) {
        try {
            Object v = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return v == null ? "" : (String) v;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }
}
