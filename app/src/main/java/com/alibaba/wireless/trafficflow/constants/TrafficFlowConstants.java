/*
 * String keys shared by the traffic flow code; TRAFFIC_FLOW is the log tag the interceptor uses.
 */
package com.alibaba.wireless.trafficflow.constants;

/**
 * Constants
 */
public interface TrafficFlowConstants {
    String KEY_INTENTION_CODE = "intentionCode";

    String KEY_VALUE = "value";

    String KEY_KEY = "key";

    //要生效的范围标签
    String KEY_SCOPE = "scope";

    //是否需要持久化
    String KEY_PERSISTENT = "persistent";

    //behaviorTrack
    String KEY_BEHAVIOR_TRACK = "behaviorTrack";

    String TRAFFIC_FLOW = "TrafficFlow";
}
