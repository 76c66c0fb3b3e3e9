// Stand-in for the outside class ExperimentDao (com.alibaba.evo.internal.database, not served): the EVO experiment SDK; no experiment is active here: the members that the app calls, with plain default answers.
package com.alibaba.evo.internal.database;

public class ExperimentDao {
    public ExperimentDao() {
    }

    public java.util.ArrayList<com.alibaba.evo.internal.database.ExperimentDO> query(Object a0, String a1, int a2, int a3, Object a4, Object a5) {
        return null;
    }
}
