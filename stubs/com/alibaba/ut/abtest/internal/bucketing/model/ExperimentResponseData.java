// Stand-in for the UT A/B-test SDK class ExperimentResponseData: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal.bucketing.model;

public class ExperimentResponseData {
    public String sign;
    public long version;
    public Object groups;
}
