// Stand-in for the outside class ExperimentV5PO (com.alibaba.evo.internal.bucketing.model, not served): the EVO experiment SDK; no experiment is active here: the members that the app calls, with plain default answers.
package com.alibaba.evo.internal.bucketing.model;

public class ExperimentV5PO {
    public ExperimentV5PO() {
    }

    public String component;

    public long id;

    public String module;
}
