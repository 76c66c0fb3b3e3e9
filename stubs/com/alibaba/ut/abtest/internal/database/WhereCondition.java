// Stand-in for the UT A/B-test SDK class WhereCondition: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal.database;

import java.util.HashMap;
import java.util.Map;

public class WhereCondition {
    private final String text;
    private final Object[] values;

    public WhereCondition(String text, Object... values) {
        this.text = text;
        this.values = values;
    }

    public String getText() {
        return text;
    }

    public Object[] getValues() {
        return values;
    }
}
