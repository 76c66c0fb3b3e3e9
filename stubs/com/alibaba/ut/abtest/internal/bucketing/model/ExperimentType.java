// Stand-in for the UT A/B-test SDK enum ExperimentType: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal.bucketing.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum ExperimentType {
    AbComponent, AbUri;
    // The type as stored with an experiment: its position in this list.
    public int getValue() {
        return ordinal();
    }

    public static class AbComponent {
        private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

        public static Object getValue() {
            Object v = STATIC_VALUES.get("value");
            return v instanceof Object ? (Object) v : null;
        }
    }

    public static class AbUri {
    }
}
