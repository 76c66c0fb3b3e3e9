/*
 * Null-safe emptiness check: a null collection counts as empty.
 */
package com.taobao.taopai.business.image.util;

import java.util.Collection;

public class Collections {
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
