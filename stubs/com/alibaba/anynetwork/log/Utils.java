// Stand-in for the outside class Utils (com.alibaba.anynetwork.log, not served): reads a value as a boolean (a Boolean, or the text "true"/"false"), else the default.
package com.alibaba.anynetwork.log;

public class Utils {
    public Utils() {
    }

    public static boolean getBoolean(Object value, boolean defaultValue) {
        if (value instanceof Boolean) return (Boolean) value;
        if (value != null) {
            String s = value.toString().trim();
            if ("true".equalsIgnoreCase(s)) return true;
            if ("false".equalsIgnoreCase(s)) return false;
        }
        return defaultValue;
    }
}
