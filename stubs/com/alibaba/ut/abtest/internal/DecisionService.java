// Stand-in for the UT A/B-test SDK's decision service, as ABContext.getDecisionService() hands it out: only the
// members that the app calls; there is no server here, so it keeps the experiment data, version and signatures it
// is given and answers from them.
package com.alibaba.ut.abtest.internal;

public class DecisionService {
    private Object experiments;
    private long experimentDataVersion;
    private String experimentDataSignature;
    private String experimentIndexDataSignature;

    public String getExperimentDataSignature() {
        return experimentDataSignature;
    }

    public long getExperimentDataVersion() {
        return experimentDataVersion;
    }

    public void saveExperiments(Object groups, long version, String sign) {
        this.experiments = groups;
        this.experimentDataVersion = version;
        this.experimentDataSignature = sign;
    }

    // The invalid experiments are dropped and the new ones kept, at the delta's version.
    public void saveExperimentDeltasV5(Object invalidExperiments, Object experiments, long version) {
        this.experiments = experiments;
        this.experimentDataVersion = version;
    }

    public void setExperimentIndexDataSignature(String signature) {
        this.experimentIndexDataSignature = signature;
    }
}
