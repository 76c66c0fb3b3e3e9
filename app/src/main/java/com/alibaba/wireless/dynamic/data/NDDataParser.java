package com.alibaba.wireless.dynamic.data;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * Reads a value out of a data pool by its path: keys joined with ".", list items by index, either
 * as "list[0]" or as "list.0" ("$" in front of the path is allowed). For example "offer.images[1]"
 * in {"offer":{"images":["a","b"]}} is "b". A path that leads nowhere gives null.
 */
public class NDDataParser {

    public static Object getData(Map<String, Object> dataPool, String path) {
        if (dataPool == null || TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("$")) {
            path = path.substring(1);
        }
        Object current = dataPool;
        for (String segment : path.split("\\.")) {
            if (segment.isEmpty()) {
                return null;
            }
            int bracket = segment.indexOf('[');
            String key = bracket < 0 ? segment : segment.substring(0, bracket);
            if (!key.isEmpty()) {
                current = child(current, key);
            }
            while (current != null && bracket >= 0) {
                int end = segment.indexOf(']', bracket);
                if (end < 0) {
                    return null;
                }
                current = child(current, segment.substring(bracket + 1, end).trim());
                bracket = segment.indexOf('[', end);
            }
            if (current == null) {
                return null;
            }
        }
        return current;
    }

    /** The value under key in a map, or the item at index key in a list; else null. */
    private static Object child(Object container, String key) {
        if (container instanceof Map) {
            return ((Map<?, ?>) container).get(key);
        }
        if (container instanceof List) {
            List<?> list = (List<?>) container;
            try {
                int index = Integer.parseInt(key);
                return index >= 0 && index < list.size() ? list.get(index) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
