// Stand-in for the UT A/B-test SDK class ExperimentCache: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal.bucketing;

import com.alibaba.evo.internal.bucketing.model.ExperimentV5;

import java.util.ArrayList;
import java.util.List;

public class ExperimentCache {
    private final List<ExperimentV5> items = new ArrayList<>();

    public synchronized void addItem(ExperimentV5 item) {
        items.add(item);
    }
}
