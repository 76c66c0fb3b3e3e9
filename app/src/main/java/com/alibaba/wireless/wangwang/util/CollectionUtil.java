/*
 * Treats a null collection and a collection of size zero alike as empty.
 */
package com.alibaba.wireless.wangwang.util;

import java.util.Collection;

public class CollectionUtil {
    public static boolean isEmpty(Collection list) {
        return list == null || list.size() == 0;
    }
}
