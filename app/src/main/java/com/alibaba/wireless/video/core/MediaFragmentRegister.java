/*
 * Static registry that maps an item type string to a fragment supplier. get calls the supplier for
 * that type, or returns null when no supplier is registered.
 */
package com.alibaba.wireless.video.core;

import com.alibaba.wireless.proxy.Supplier;

import java.util.HashMap;
import java.util.Map;

public class MediaFragmentRegister {
    private static Map<String, Supplier<BaseMediaFragment>> registry = new HashMap<>();

    public static void register(String type, Supplier<BaseMediaFragment> fragment) {
        // Registering the same type again replaces the earlier supplier.
        registry.put(type, fragment);
    }

    public static BaseMediaFragment get(String type) {
        return registry.get(type) == null ? null : registry.get(type).get();
    }

}
