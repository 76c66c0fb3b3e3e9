/*
 * Numeric helpers registered as named filters, each taking its operands as separate Object
 * parameters rather than one array. round, ceil, floor and max use Number values directly and
 * parse Strings with Double.parseDouble, falling back to 0 for text that fails to parse or for
 * other types. The four arithmetic helpers convert their operands with Util.getFloatValue, using 0
 * as the default, and return a Float.
 */
package com.taobao.tao.flexbox.layoutmanager.filter;

import android.text.TextUtils;

import com.taobao.tao.flexbox.layoutmanager.Util;

/**
 * Math Utils Class
 */

public class MathUtils {

    /**
     * Accepts any text Double.parseDouble accepts, such as "1e3", " 12 " with surrounding spaces,
     * or "NaN"; null and other types give false.
     */
    @FilterHandler(name = "isNumber")
    public static boolean isNumber(Object input) {
        if (input instanceof Number) {
            return true;
        } else if (input instanceof String) {
            if (!TextUtils.isEmpty((String) input) && isParsableNumber((String) input)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private static boolean isParsableNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Math.round rounds half up, so "2.5" gives 3 and "-2.5" gives -2; unparseable Strings and
     * other types give 0.
     */
    @FilterHandler(name = "round")
    public static long round(Object obj){
        if (obj instanceof Number) {
            return Math.round(((Number) obj).doubleValue());
        } else if (obj instanceof String) {
            try {
                double num = Double.parseDouble((String) obj);
                return Math.round(num);
            } catch (Exception e) {

            }
        }
        return 0;
    }

    /**
     * Rounds toward positive infinity, so -1.5 gives -1; bad input gives 0.
     */
    @FilterHandler(name = "ceil")
    public static long ceil(Object obj){
        if (obj instanceof Number) {
            return (long)Math.ceil(((Number) obj).doubleValue());
        } else if (obj instanceof String) {
            try {
                double num = Double.parseDouble((String) obj);
                return (long) Math.ceil(num);
            } catch (Exception e) {

            }
        }
        return 0;
    }

    /**
     * Rounds toward negative infinity, so -1.5 gives -2; bad input gives 0.
     */
    @FilterHandler(name = "floor")
    public static long floor(Object obj){
        if (obj instanceof Number) {
            return (long)Math.floor(((Number) obj).doubleValue());
        } else if (obj instanceof String) {
            try {
                double num = Double.parseDouble((String) obj);
                return (long) Math.floor(num);
            } catch (Exception e) {

            }
        }
        return 0;
    }

    @FilterHandler(name = "max")
    public static Object max(Object a, Object b){
        double an = 0;
        double bn = 0;
        if (a instanceof Number) {
            an = ((Number) a).doubleValue();
        } else if (a instanceof String) {
            try {
                an = Double.parseDouble((String) a);
            } catch (Exception e) {

            }
        } else {
            an = 0;
        }
        if (b instanceof Number) {
            bn = ((Number) b).doubleValue();
        } else if (b instanceof String) {
            try {
                bn = Double.parseDouble((String) b);
            } catch (Exception e) {

            }
        } else {
            bn = 0;
        }
        // Returns the original argument, not the parsed number, and ties go to b; for example,
        // max("3", 3) returns the Integer 3.
        return an > bn ? a : b;
    }

    @FilterHandler(name = "min")
    public static Object min(Object a, Object b){
        // Uses reference comparison on max's result: min(1, 2) gets b back from max, so it returns
        // a.
        return max(a, b) == b ? a : b;
    }

    @FilterHandler(name = "minus")
    public static Float minus(Object a, Object b) {
        return Util.getFloatValue(a, 0) - Util.getFloatValue(b, 0);
    }

    @FilterHandler(name = "plus")
    public static Float plus(Object a, Object b) {
        return Util.getFloatValue(a, 0) + Util.getFloatValue(b, 0);
    }

    @FilterHandler(name = "time")
    public static Float time(Object a, Object b) {
        return Util.getFloatValue(a, 0) * Util.getFloatValue(b, 0);
    }

    @FilterHandler(name = "divide")
    public static Float divide(Object a, Object b) {
        // Float division, so a divisor of 0 gives Infinity or NaN instead of throwing.
        return Util.getFloatValue(a, 0) / Util.getFloatValue(b, 0);
    }

}
