// Stand-in for the security client SDK (com.alibaba.security) class BasicInfoManager: only the members the app calls.
package com.alibaba.security.wukong.build;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the basic device and app facts that go with every evaluation, by key. */
public class BasicInfoManager {
    private final Map<String, Object> basicInfos = new ConcurrentHashMap<>();

    /** A copy of the facts known so far. */
    public Map<String, Object> getBasicInfos() {
        return new HashMap<>(basicInfos);
    }

    /** Sets or replaces one fact; a null key or value is ignored. */
    public void updateBasicInfo(java.lang.String p0, java.lang.Object p1) {
        if (p0 != null && p1 != null) {
            basicInfos.put(p0, p1);
        }
    }
}
