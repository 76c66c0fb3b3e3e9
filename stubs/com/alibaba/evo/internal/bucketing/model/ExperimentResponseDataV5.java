// Stand-in for the outside class ExperimentResponseDataV5 (com.alibaba.evo.internal.bucketing.model, not served): the EVO experiment SDK; no experiment is active here: the members that the app calls, with plain default answers.
package com.alibaba.evo.internal.bucketing.model;

public class ExperimentResponseDataV5 {
    public ExperimentResponseDataV5() {
    }

    public Object experiments;

    public Object invalidExperiments;

    public long version;
}
