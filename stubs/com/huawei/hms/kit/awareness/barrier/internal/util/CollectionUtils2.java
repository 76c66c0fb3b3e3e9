// Stand-in for the Huawei HMS Awareness helper (CollectionUtils): emptiness of a text.
package com.huawei.hms.kit.awareness.barrier.internal.util;

public class CollectionUtils2 {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
