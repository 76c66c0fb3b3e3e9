// Stand-in for the outside class ExperimentV5 (com.alibaba.evo.internal.bucketing.model, not served): the EVO experiment SDK; no experiment is active here: the members that the app calls, with plain default answers.
package com.alibaba.evo.internal.bucketing.model;

import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentType;

public class ExperimentV5 {
    private Object key;
    private java.lang.Long id;

    public ExperimentV5() {
    }

    public java.lang.Long getId() {
        return id;
    }

    public Object getKey() {
        return key;
    }

    public void setId(long experimentId) {
        id = experimentId;
    }

    public void setKey(Object experimentKey) {
        key = experimentKey;
    }

    public void setType(ExperimentType a0) {
    }
}
