// Stand-in for the outside class ExperimentV5PO (com.alibaba.evo.internal.bucketing.model, not served): the members that the app calls, with plain default answers.
package com.alibaba.evo.internal.bucketing.model;

public class ExperimentV5PO {
    public ExperimentV5PO() {
    }

    public CharSequence component;

    public boolean id;

    public CharSequence module;
}
