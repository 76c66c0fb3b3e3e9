// Stand-in for the UT A/B-test SDK class ExperimentManager: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal.bucketing;

import java.util.HashMap;
import java.util.Map;

public class ExperimentManager {
    private static final ExperimentManager INSTANCE = new ExperimentManager();

    public static ExperimentManager getInstance() {
        return INSTANCE;
    }

    private final Map<String, Object> values = new HashMap<>();

    public Object getExperimentGroups(String value) {
        Object v = values.get(value);
        return v instanceof Object ? (Object) v : null;
    }
}
