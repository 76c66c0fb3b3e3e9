// Stand-in for the DAI on-device computing SDK class WhereConditionCollector: collects where-conditions and joins them with AND.
package com.tmall.android.dai.internal.database;

import java.util.ArrayList;
import java.util.List;

public class WhereConditionCollector {
    private final List<WhereCondition> conditions = new ArrayList<>();

    public void whereAnd(WhereCondition condition) {
        if (condition != null) {
            conditions.add(condition);
        }
    }

    /** One condition: the collected texts joined with AND, each in parentheses, with their values in order. */
    public WhereCondition combine() {
        StringBuilder text = new StringBuilder();
        List<Object> values = new ArrayList<>();
        for (WhereCondition condition : conditions) {
            if (text.length() > 0) {
                text.append(" AND ");
            }
            text.append('(');
            condition.appendTo(text);
            text.append(')');
            condition.appendValuesTo(values);
        }
        return new WhereCondition(text.toString(), values.toArray());
    }
}
