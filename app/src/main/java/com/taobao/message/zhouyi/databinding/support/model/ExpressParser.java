/*
 * Static helpers for the binding path syntax. They detect ${...} expressions, match a key against
 * the regular expression inside the braces, and read or write one step of a path in a Map or List.
 * parse wraps the expression in a ValueXPath and returns its literal value when no parsing is
 * needed, otherwise null. setValue uses parse to reach the container, then writes under the key
 * stripped from the last segment.
 */
package com.taobao.message.zhouyi.databinding.support.model;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.model.ValueXPath;

import java.util.List;
import java.util.Map;

/**
 * 表达式解析引擎
 *
 */
public class ExpressParser {
    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    /**
     * True when ${ appears anywhere in the string, not only at the start; null yields false.
     */
    public static boolean isRegularExpress(String express) {
        if (express == null) {
            return false;
        }
        return express.indexOf("${") >= 0;
    }

    /**
     * The first two characters and the last one are cut off and the rest is used as a whole-string
     * Java regex. Example: "${item.*}" becomes item.*, and key "$item1" loses its first character
     * to become item1, which matches. A key is trimmed whenever it contains $ anywhere, so the $
     * is expected to lead.
     */
    public static boolean isMatch(String key, String expression) {
        String regular = expression.substring(2, expression.length() - 1);
        if (key.indexOf("$") >= 0) {
            key = key.substring(1);
        }
        return key.matches(regular);
    }

    public static Object parse(String regularExpress, Object data) {
        ValueXPath valueXPath = new ValueXPath(regularExpress);
        if (!valueXPath.isNeedParse()) {
            return valueXPath.value();
        }
        return null;
    }

    private static Object getValue(String regularExpress, Object data) {
        if (data instanceof Map) {
            {
                return ((Map) data).get(regularExpress);
            }
        } else if (data instanceof List) {
            return getListValue(regularExpress, (List) data);
        }
        return null;
    }

    /**
     * Cuts fixed positions once a marker is found anywhere: ${x} gives x, $x gives x, [3] gives 3,
     * and a plain key passes through. Markers are therefore expected at the front.
     */
    private static String getKey(String regularExpress) {
        if (regularExpress == null) {
            return null;
        }
        int length = regularExpress.length();
        if (regularExpress.indexOf("${") >= 0) {
            return regularExpress.substring(2, length - 1);
        } else if (regularExpress.indexOf("$") >= 0) {
            return regularExpress.substring(1, length);
        } else if (regularExpress.indexOf("[") >= 0) {
            return regularExpress.substring(1, length - 1);
        } else {
            return regularExpress;
        }
    }

    private static Object getListValue(String regularExpress, List list) {
        if (list == null || TextUtils.isEmpty(regularExpress)) {
            return null;
        }
        // The pseudo key _size_ returns the list length, including 0 for an empty list.
        if ("_size_".equals(regularExpress)) {
            return list.size();
        }
        if (list.size() == 0) {
            return null;
        }
        // Any other key must be an integer string, otherwise NumberFormatException is thrown. An
        // index outside the list, such as 5 on a three-element list (5 + 1 > 3) or any negative
        // index, returns null.
        int index = Integer.parseInt(regularExpress);
        if (index + 1 <= list.size() && index >= 0) {
            return list.get(index);
        }
        return null;
    }

    /**
     * A Map gets a put. A List slot is replaced by remove then add at the same index, which keeps
     * the size unchanged. An out-of-range index, or a container that is neither a Map nor a List,
     * is ignored.
     */
    public static void setValue(Object data, String regularPath, String regularLast, Object value) {
        if (!TextUtils.isEmpty(regularPath)) {
            data = parse(regularPath, data);
        }
        String key = getKey(regularLast);
        if (data instanceof Map) {
            ((Map) data).put(key,value);
        } else if (data instanceof List) {
            List list = (List)data;
            int index = Integer.parseInt(key);
            if (index + 1 <= list.size() && index >= 0) {
                list.remove(index);
                list.add(index, value);
            }
        }
    }
}
