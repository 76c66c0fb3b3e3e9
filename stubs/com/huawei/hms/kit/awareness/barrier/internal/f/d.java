// Stand-in for the Huawei HMS Awareness helper (obfuscated d): whether a set holds an object.
package com.huawei.hms.kit.awareness.barrier.internal.f;

import java.util.Set;

public class d {

    public static boolean b(Set<?> set, Object obj) {
        return set != null && set.contains(obj);
    }
}
