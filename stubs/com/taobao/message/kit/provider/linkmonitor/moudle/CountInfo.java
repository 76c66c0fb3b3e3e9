// Stand-in for the message SDK class com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo (outside code, not in the tree):
// the counts and dimensions a traced link gathers: when it started, its type, counted values by name and dimension
// values by name.
package com.taobao.message.kit.provider.linkmonitor.moudle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CountInfo {
    private long startTime;
    private String type;
    private final Map<String, Long> mCountMap = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, String> mDimensMap = Collections.synchronizedMap(new HashMap<>());

    public CountInfo() {
    }

    public CountInfo(long startTime, String type) {
        this.startTime = startTime;
        this.type = type;
    }

    public CountInfo(String type) {
        this.type = type;
    }

    public Map<String, Long> getCountMap() { return mCountMap; }
    public Map<String, String> getDimensMap() { return mDimensMap; }
}
