// Stand-in for the UT A/B-test SDK class ExperimentManager: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal.bucketing;

import com.alibaba.evo.internal.bucketing.model.ExperimentV5;

import java.util.HashMap;
import java.util.Map;

public class ExperimentManager {
    private static final ExperimentManager INSTANCE = new ExperimentManager();

    public static ExperimentManager getInstance() {
        return INSTANCE;
    }

    private final Map<String, ExperimentV5> values = new HashMap<>();

    /** The experiment known under this key, or null when none has been given. */
    public ExperimentV5 getExperimentGroups(String value) {
        return values.get(value);
    }
}
