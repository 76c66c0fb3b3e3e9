/*
 * Null-safe emptiness check for collections: a null reference and a collection of size zero both
 * count as empty.
 */
package com.alibaba.ariver.tools.utils;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Collection;

public class CollectionUtils {
    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.size() <= 0;
    }
}
