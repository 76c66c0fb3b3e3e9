// Stand-in for the outside class ExperimentIndexDataV5 (com.alibaba.evo.internal.event, not served): the EVO experiment SDK; no experiment is active here: the members that the app calls, with plain default answers.
package com.alibaba.evo.internal.event;

public class ExperimentIndexDataV5 {
    public ExperimentIndexDataV5() {
    }
}
