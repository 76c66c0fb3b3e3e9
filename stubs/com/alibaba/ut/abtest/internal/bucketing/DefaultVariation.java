// Stand-in for the UT A/B-test SDK class DefaultVariation: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal.bucketing;

import java.util.HashMap;
import java.util.Map;

public class DefaultVariation {
    private final Map<String, Object> values = new HashMap<>();

    public DefaultVariation(String value, String value2) {
        values.put("value", value);
        values.put("value2", value2);
    }
}
