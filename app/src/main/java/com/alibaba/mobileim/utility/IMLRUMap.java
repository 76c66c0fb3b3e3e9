// Stand-in for the IM SDK class IMLRUMap (com.alibaba.mobileim.utility.IMLRUMap): a map that drops its least recently used entry when full. The tree holds the same map as com.alibaba.mobileim.extra.autoreply.LRUMap; this is that map. It lies in src/main/java because it extends that tree class.
package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.extra.autoreply.LRUMap;

public class IMLRUMap<K, V> extends LRUMap<K, V> {
    public IMLRUMap() {
        super();
    }

    public IMLRUMap(int maxCount) {
        super(maxCount);
    }
}
