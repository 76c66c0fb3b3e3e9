/*
 * Keeps statistic values in a static map from an int id to a per-id key/value map, guarded by the
 * class lock. Values put during one flow can be read later and dropped together with clearValue.
 * The typed getters read through getValue and fall back when a key is missing or holds another
 * type.
 */
package com.alipay.android.msp.framework.statisticsv2.mechanism;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-phonecashier")
public class StatisticCache {
    public static final String KEY_IS_BY_PWD = "KeyIsByPwd";
    public static final String KEY_IS_FP_OPEN = "KeyIsFpOpen";
    public static final String KEY_IS_FP_PAY = "KeyIsFpPay";

    private static Map<Integer, Map<String, Object>> mCache = new HashMap();

    public static synchronized void clearValue(int i) {
        synchronized (StatisticCache.class) {
            mCache.remove(Integer.valueOf(i));
        }
    }

    public static synchronized void putValue(int i, String str, Object obj) {
        synchronized (StatisticCache.class) {
            // Reuses the existing inner map, or starts a new one when the id is absent or mapped
            // to null. Putting the same key twice keeps the last value.
            Map map = (!mCache.containsKey(Integer.valueOf(i)) || mCache.get(Integer.valueOf(i)) == null) ? new HashMap() : mCache.get(Integer.valueOf(i));
            map.put(str, obj);
            mCache.put(Integer.valueOf(i), map);
        }
    }

    public static synchronized Object getValue(int i, String str) {
        Map map = null;
        synchronized (StatisticCache.class) {
            if (mCache.containsKey(Integer.valueOf(i))) {
                map = mCache.get(Integer.valueOf(i));
            }
            if (map != null && map.containsKey(str)) {
                return map.get(str);
            }
            return null;
        }
    }

    public static String getString(int i, String str) {
        Object value = getValue(i, str);
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    public static Boolean getBoolean(int i, String str) {
        Object value = getValue(i, str);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Returns false, not null, for a missing key or a non-Boolean value, whereas getString
        // returns null in that case.
        return false;
    }
}
