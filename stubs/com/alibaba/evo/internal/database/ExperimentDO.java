// Stand-in for the outside class ExperimentDO (com.alibaba.evo.internal.database, not served): the EVO experiment SDK; no experiment is active here: the members that the app calls, with plain default answers.
package com.alibaba.evo.internal.database;

public class ExperimentDO {
    public ExperimentDO() {
    }

    public String getKey() {
        return null;
    }
}
