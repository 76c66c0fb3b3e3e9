/*
 * Keeps a shared map from string keys to string values and reads them back as typed settings with
 * fallbacks. update merges in new entries. The value overloads parse the stored string and return
 * the caller's default when the key is missing or unparsable, logging the parse error.
 * switcherEquals compares a stored setting with an expected value and treats missing or unparsable
 * entries as not equal.
 */
package com.taobao.android.sopatch.common;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.sopatch.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class Switcher {

    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

    private static final Map<String, String> CONFIGURE = new HashMap<>();

    /**
     * Keys in the argument overwrite existing ones, keys it lacks keep their old values, and
     * nothing is ever removed.
     */
    public static void update(Map<String, String> configure) {
        if (configure == null) return;
        CONFIGURE.putAll(configure);
    }

    public static int value(String key, int defValue) {
        String value = CONFIGURE.get(key);
        if (value != null) {
            try {
                // A non-integer string such as "1.5" throws NumberFormatException here, which is
                // logged before the default is returned.
                return Integer.valueOf(value);
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return defValue;
    }

    public static long value(String key, long defValue) {
        String value = CONFIGURE.get(key);
        if (value != null) {
            try {
                return Long.valueOf(value);
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return defValue;
    }

    public static double value(String key, double defValue) {
        String value = CONFIGURE.get(key);
        if (value != null) {
            try {
                return Double.valueOf(value);
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return defValue;
    }

    public static float value(String key, float defValue) {
        String value = CONFIGURE.get(key);
        if (value != null) {
            try {
                return Float.valueOf(value);
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return defValue;
    }

    public static String value(String key, String defValue) {
        String value = CONFIGURE.get(key);
        return value != null ? value : defValue;
    }

    public static boolean value(String key, boolean defValue) {
        String value = CONFIGURE.get(key);
        if (value != null) {
            try {
                // Boolean.valueOf never throws: only "true" in any letter case gives true, so a
                // stored "yes" returns false rather than the default.
                return Boolean.valueOf(value);
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return defValue;
    }

    public static boolean switcherEquals(String key, int expected) {
        String value = CONFIGURE.get(key);
        if (value != null) {
            try {
                // The Integer is unboxed, so this compares numbers, not references; for example
                // "007" matches 7.
                return Integer.valueOf(value) == expected;
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return false;
    }

    public static boolean switcherEquals(String key, double expected) {
        String value = CONFIGURE.get(key);
        if (value != null) {
            try {
                // Comparison is numeric after parsing, so "0.50" matches 0.5, while a stored "NaN"
                // never matches anything.
                return Double.valueOf(value) == expected;
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return false;
    }

    public static boolean switcherEquals(String key, boolean expected) {
        String value = CONFIGURE.get(key);
        if (value != null) {
            try {
                return Boolean.valueOf(value) == expected;
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return false;
    }

    public static boolean switcherEquals(String key, long expected) {
        String value = CONFIGURE.get(key);
        if (value != null) {
            try {
                return Long.valueOf(value) == expected;
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return false;
    }

    public static boolean switcherEquals(String key, String expected) {
        String value = CONFIGURE.get(key);
        // A null expected value matches only a missing key; otherwise String.equals handles an
        // absent key by returning false.
        if (expected == null) {
            return value == null;
        } else {
            return expected.equals(value);
        }
    }

}
