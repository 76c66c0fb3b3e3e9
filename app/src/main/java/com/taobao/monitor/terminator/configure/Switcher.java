/*
 * Typed lookups over one static string-to-string configuration map. update merges a new map into
 * it, overwriting matching keys and never removing old ones. The value overloads parse the stored
 * string into the requested type and fall back to the given default when the key is absent or
 * parsing throws; the switcherEquals overloads compare the parsed value with an expected one and
 * answer false on absence or parse failure.
 */
package com.taobao.monitor.terminator.configure;

import com.taobao.monitor.terminator.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置开关，按 key 读取配置值
 */
public class Switcher {

    /**
     * Plain HashMap filled only by update; every reader looks up its raw string here.
     */
    private static final Map<String, String> CONFIGURE = new HashMap<String, String>();

    public static boolean switcherEquals(final String key, final boolean value) {
        String configureValue = CONFIGURE.get(key);
        if (configureValue != null) {
            try {
                // Boolean.valueOf does not throw: any string other than true, ignoring case,
                // parses as false, so a stored "yes" equals false here.
                return Boolean.valueOf(configureValue) == value;
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return false;
    }

    public static boolean switcherEquals(final String key, final double value) {
        String configureValue = CONFIGURE.get(key);
        if (configureValue != null) {
            try {
                // Unboxed primitive comparison; a stored NaN never equals any value, NaN included.
                return Double.valueOf(configureValue) == value;
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return false;
    }

    public static boolean switcherEquals(final String key, final int value) {
        String configureValue = CONFIGURE.get(key);
        if (configureValue != null) {
            try {
                // A non-integer string such as "1.5" throws NumberFormatException, which is
                // logged, and the method returns false.
                return Integer.valueOf(configureValue) == value;
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return false;
    }

    public static boolean switcherEquals(final String key, final long value) {
        String configureValue = CONFIGURE.get(key);
        if (configureValue != null) {
            try {
                return Long.valueOf(configureValue) == value;
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return false;
    }

    /**
     * Compares strings exactly with no parsing; a null expected value matches only an absent key.
     */
    public static boolean switcherEquals(String key, String value) {
        String configureValue = CONFIGURE.get(key);
        if (null == value) {
            return null == configureValue;
        } else {
            return value.equals(configureValue);
        }
    }

    public static double value(final String key, final double defaultValue) {
        String configureValue = CONFIGURE.get(key);
        if (configureValue != null) {
            try {
                // A string such as "abc" logs a NumberFormatException and yields defaultValue.
                return Double.valueOf(configureValue);
            } catch (Exception e) {
                Logger.printThrowable(e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static float value(final String key, final float defaultValue) {
        String configureValue = CONFIGURE.get(key);
        if (configureValue != null) {
            try {
                return Float.valueOf(configureValue);
            } catch (Exception e) {
                Logger.printThrowable(e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static int value(final String key, final int defaultValue) {
        String configureValue = CONFIGURE.get(key);
        if (configureValue != null) {
            try {
                // Overflowing input such as "3000000000" fails to parse as an int and returns
                // defaultValue.
                return Integer.valueOf(configureValue);
            } catch (Exception e) {
                Logger.printThrowable(e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static long value(final String key, final long defaultValue) {
        String configureValue = CONFIGURE.get(key);
        if (configureValue != null) {
            try {
                return Long.valueOf(configureValue);
            } catch (Exception e) {
                Logger.printThrowable(e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static String value(final String key, final String defaultValue) {
        String configureValue = CONFIGURE.get(key);
        // No parsing is needed, so any stored string is returned as is.
        if (configureValue != null) {
            return configureValue;
        }

        return defaultValue;
    }

    public static boolean value(final String key, final boolean defaultValue) {
        String configureValue = CONFIGURE.get(key);
        if (configureValue != null) {
            try {
                // An unrecognised string gives false rather than defaultValue; defaultValue
                // applies only when the key is absent.
                return Boolean.valueOf(configureValue);
            } catch (Exception e) {
                Logger.printThrowable(e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static void update(final Map<String, String> configureV) {
        // A null map is ignored and leaves the configuration unchanged.
        if (configureV == null) {
            return;
        }
        CONFIGURE.putAll(configureV);
    }

}
