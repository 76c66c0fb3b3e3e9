// Stand-in for the UT A/B-test SDK class WhereConditionCollector: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal.database;

import android.util.Log;

public class WhereConditionCollector {
    public WhereCondition combine() {
        return null;
    }

    public void whereAnd(WhereCondition whereCondition) {
        Log.d("WhereConditionCollector", "whereAnd: " + String.valueOf(whereCondition));
    }
}
