/*
 * Null-safe emptiness check: a null collection counts as empty.
 */
package com.alibaba.wireless.util;

import java.util.Collection;

public final class ListUtil {

    public static boolean isEmpty(Collection list){
        return list == null || list.size() == 0;
    }

}
