/*
 * Null-safe emptiness check: a null map counts as empty.
 */
package com.alibaba.wireless.util;

import java.util.Map;

public class MapUtil {
    public static boolean isEmpty(Map map) {
        return map == null || map.size() == 0;
    }
}
