// Stand-in for the UT A/B-test SDK class WhereCondition: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal.database;

import java.util.HashMap;
import java.util.Map;

public class WhereCondition {
    private final Map<String, Object> values = new HashMap<>();

    public Object getText() {
        Object v = values.get("text");
        return v instanceof Object ? (Object) v : null;
    }

    public Object getValues() {
        Object v = values.get("values");
        return v instanceof Object ? (Object) v : null;
    }

    public WhereCondition(String value, Object value2) {
        values.put("value", value);
        values.put("value2", value2);
    }
}
