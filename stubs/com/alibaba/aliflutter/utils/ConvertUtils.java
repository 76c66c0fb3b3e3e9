// Stand-in for the outside class ConvertUtils (com.alibaba.aliflutter.utils, not served): the members that the app calls, with plain default answers.
package com.alibaba.aliflutter.utils;

public class ConvertUtils {
    public ConvertUtils() {
    }

    /** Each entry of the map becomes an extra under its key (strings, numbers, booleans as they are, other values as text); null gives an empty Bundle. */
    public static android.os.Bundle mapToBundle(Object sourceMap) {
        android.os.Bundle bundle = new android.os.Bundle();
        if (!(sourceMap instanceof java.util.Map)) {
            return bundle;
        }
        for (Object o : ((java.util.Map<?, ?>) sourceMap).entrySet()) {
            java.util.Map.Entry<?, ?> e = (java.util.Map.Entry<?, ?>) o;
            String key = String.valueOf(e.getKey());
            Object v = e.getValue();
            if (v == null || v instanceof String) {
                bundle.putString(key, (String) v);
            } else if (v instanceof Integer) {
                bundle.putInt(key, (Integer) v);
            } else if (v instanceof Long) {
                bundle.putLong(key, (Long) v);
            } else if (v instanceof Double) {
                bundle.putDouble(key, (Double) v);
            } else if (v instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) v);
            } else {
                bundle.putString(key, v.toString());
            }
        }
        return bundle;
    }
}
