// Stand-in for the UT A/B-test SDK enum ExperimentType: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal.bucketing.model;

public enum ExperimentType {
    AbComponent, AbUri;
    // The type as stored with an experiment: its position in this list.
    public int getValue() {
        return ordinal();
    }
}
