/*
 * Lenient converters that turn any object into a String, int, long or float, returning the given
 * default string or zero on null or unparsable input instead of throwing.
 */
package com.taobao.message.chat.util;

public final class ObjectUtil {

    public static String toString(Object ob, String defaultVal) {
        String result = defaultVal;
        if (ob instanceof String) {
            result = (String) ob;
        } else if (ob != null) {
            result = ob.toString();
        }
        return result;
    }

    public static int toInt(Object ob) {
        if (ob == null) {
            return 0;
        }
        try {
            // A Long is narrowed to its low 32 bits, so 4294967297L gives 1; other types go
            // through String.valueOf, so Double 3.0 becomes "3.0", fails parsing and yields 0.
            return ob instanceof Integer ? ((Integer) ob).intValue() : (ob instanceof Long ? ((Long) ob).intValue() : Integer.parseInt(String.valueOf(ob)));
        } catch (Exception e) {
        }
        return 0;
    }

    public static long toLong(Object ob) {
        if (ob == null) {
            return 0;
        }
        try {
            // Integer 5 parses from "5" to 5L, while "2.5" fails and yields 0.
            return ob instanceof Long ? ((Long) ob).longValue() : Long.parseLong(String.valueOf(ob));
        } catch (Exception e) {
        }
        return 0L;
    }

    public static float toFloat(Object ob) {
        if (ob == null) {
            return 0.0f;
        }
        try {
            // Any Number prints parsably here, so Double 2.5 gives 2.5f.
            return ob instanceof Float ? ((Float) ob).floatValue() : Float.parseFloat(String.valueOf(ob));
        } catch (Exception e) {
        }
        return 0.0f;
    }
}
