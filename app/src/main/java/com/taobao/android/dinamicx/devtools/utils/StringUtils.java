/*
 * Joins list elements into one string with a separator, turning each element into text with a
 * supplied mapping or, by default, with toString.
 */
package com.taobao.android.dinamicx.devtools.utils;

import java.util.List;

public class StringUtils {

    public interface ListMapping<T> {
        CharSequence mapToString(T t);
    }

    public static <T> CharSequence mapJoin(final CharSequence split, final List<T> list) {
        return mapJoin(split, list, new ListMapping<T>() {
            @Override
            public CharSequence mapToString(T t) {
                return t.toString();
            }
        });
    }

    /**
     * The separator goes before every element but the first, so [a, b, c] joined with ", " gives
     * "a, b, c"; an empty list returns "".
     */
    public static <T> CharSequence mapJoin(final CharSequence split, final List<T> list, ListMapping<T> map) {
        StringBuilder sb = null;
        for (T t : list) {
            if (sb != null) {
                sb.append(split);
            } else {
                sb = new StringBuilder();
            }
            sb.append(map.mapToString(t));
        }
        return sb != null ? sb.toString() : "";
    }
}
