/*
 * Service contract for logging events, starting with a parameter map, and two GAID getters, one of
 * them named as reading from a cache.
 */
package com.alibaba.wireless.oversea;

import com.alibaba.wireless.core.Service;

import java.util.Map;

public interface OGrowService extends Service{

    void logEvent(String tag, Map<String, Object> map);

    void start(Map<String, Object> map);
    String getGAID();
    String getGAIDFromCache();
}
