/*
 * Lenient conversions for loosely typed values such as parsed JSON: parsers return a default (-1,
 * 0 or false) instead of throwing, object helpers cast or convert and return null or a default on
 * failure, and the rest format durations, appointment times and joined lists.
 */
package com.taobao.taolive.utils;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class StringUtil {

    /**
     * Returns -1 for null and for text that is not a whole int, such as 12a or 3.5, so a parsed -1
     * looks the same.
     */
    public static int parserTypeInt(String s) {
        try {
            if (s == null)
                return -1;
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
        }
        return -1;
    }

    /**
     * 0 for null or unparsable text, indistinguishable from a parsed 0.
     */
    public static long parseLong(String s) {
        long itemId = 0;
        try {
            if (s == null)
                return 0;
            itemId = Long.parseLong(s);
        } catch (NumberFormatException e) {
        }
        return itemId;
    }

    public static float parseFloat(String s) {
        float f = 0;
        try {
            if (s == null)
                return 0;
            f = Float.parseFloat(s);
        } catch (NumberFormatException e) {
        }
        return f;
    }

    /**
     * Boolean.parseBoolean does not throw; only true, in any letter case, gives true.
     */
    public static boolean parseBoolean(String s) {
        boolean b = false;
        try {
            if (s == null)
                return false;
            b = Boolean.parseBoolean(s);
        } catch (NumberFormatException e) {
        }
        return b;
    }

    public static boolean isEmpty(String s) {
        return s == null || "".equals(s);
    }

    /**
     * Each field is the remainder after removing larger units: 3,723,000 ms gives 1 hour, 62 - 60
     * = 2 minutes and 3723 - 3720 = 3 seconds, so 01:02:03; hours do not wrap at 24.
     */
    public static String parseTime(long totalTime) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(totalTime),
                TimeUnit.MILLISECONDS.toMinutes(totalTime) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(totalTime)),
                TimeUnit.MILLISECONDS.toSeconds(totalTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalTime))
        );
    }

    public static String parseAppointmentTime(long totalTime) {
        Date date = new Date(totalTime);
        // A new formatter on each call, using the default time zone and locale; non-ASCII
        // characters in the pattern print as literals.
        SimpleDateFormat sdf = new SimpleDateFormat("预告｜MM月dd日 HH:mm");
        return sdf.format(date);
    }

    /**
     * Appends every element followed by split, then cuts the final split off: a and b with a comma
     * give a,b, and then a,b. A null split joins with nothing, and null elements print as null.
     */
    public static String arrayToString(String[] list, String split) {
        if (list == null || list.length == 0)
            return "";
        StringBuffer sb = new StringBuffer();
        if (split == null)
            split = "";
        for (int i = 0; i < list.length; i++) {
            sb.append(list[i] + split);
        }
        return sb.toString().substring(0,
                sb.length() - split.length());
    }

    /**
     * Same join as the array overload, for a list.
     */
    public static String arrayToString(List<String> list, String split) {
        if (list == null || list.size() == 0)
            return "";
        StringBuffer sb = new StringBuffer();
        if (split == null)
            split = "";
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i) + split);
        }
        return sb.toString().substring(0,
                sb.length() - split.length());
    }

    public static String obj2String(Object obj) {
        if (obj == null)
            return "";
        return obj.toString();
    }

    /**
     * Parses toString as a double; null or non-numeric input is caught and gives 0.
     */
    public static double obj2Number(Object obj) {
        double intVal = 0;
        try {
            intVal = Double.parseDouble(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intVal;
    }

    /**
     * Only a Boolean or a String is read; numbers and other types give false.
     */
    public static boolean obj2Boolean(Object o) {
        boolean value = false;
        if (o != null) {
            if (o instanceof Boolean) {
                value = (Boolean) o;
            } else if (o instanceof String) {
                value = str2Boolean((String) o);
            }
        }
        return value;
    }

    /**
     * True for true in any case or exactly 1; obj2Boolean only passes non-null strings.
     */
    public static boolean str2Boolean(String str) {
        return ("true".equals(str.toLowerCase()) || "1".equals(str));
    }

    /**
     * Non-map input throws ClassCastException, which is caught, so the result is null; entry types
     * are not checked because generics are erased.
     */
    public static Map<String, Object> obj2MapObject(Object o) {
        Map<String, Object> data = null;
        try {
            data = (Map<String, Object>) o;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static Map<String, String> obj2MapString(Object o) {
        Map<String, String> data = null;
        try {
            data = (Map<String, String>) o;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static List<Object> obj2List(Object obj) {
        List<Object> data = null;
        try {
            data = (List<Object>) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Each element goes through String.valueOf, so non-string items are converted too; non-list
     * input gives null.
     */
    public static String[] obj2StringArray(Object o) {
        String[] ret = null;
        if (o != null && o instanceof List) {
            @SuppressWarnings("unchecked")
            List<String> list = (List<String>) o;
            ret = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                ret[i] = String.valueOf(list.get(i));
            }
        }
        return ret;
    }

    /**
     * Values are truncated toward zero, so 3.9 gives 3, and unparsable ones become 0.
     */
    public static int[] obj2IntArray(Object o) {
        int[] ret = null;
        if (o != null && o instanceof List) {
            @SuppressWarnings("unchecked")
            List<String> list = (List<String>) o;
            ret = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                ret[i] = (int) obj2Number(list.get(i));
            }
        }
        return ret;
    }

    /**
     * Serialized with fastjson's JSONObject.
     */
    public static String map2String(Map<String, Object> map) {
        JSONObject json = new JSONObject(map);
        return json.toJSONString();
    }
}
