package com.tmall.android.dai.internal.database;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Arrays;
import java.util.List;

/**
 * Simple API for where conditions, which will be added to queries.<br>
 * A where condition can be:
 * <ul>
 * <li>SQL text with one or more properties and operations, e.g.
 * "(MyProperty BETWEEN ? AND ?)"</li>
 * <li>String values for selection arguments</li>
 * </ul>
 */
public class WhereCondition {

    private final String   text;

    private final Object[] values;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    public WhereCondition(String text, Object... values) {
        this.text = text;
        this.values = values;
    }

    /**
     * Appends the where condition to a where clause of a SQL statement.
     */
    void appendTo(StringBuilder builder) {
        // Only the text is added; its placeholders are bound separately through appendValuesTo.
        builder.append(text);
    }

    /**
     * Appends the value of the where condition.
     */
    void appendValuesTo(List<Object> list) {
        // A null values array adds nothing to the list.
        if (values != null) {
            list.addAll(Arrays.asList(values));
        }
    }

    public String getText() {
        return text;
    }

    public String[] getValues() {
        // Returns null instead of an empty array when there are no values.
        if (values == null || values.length <= 0) {
            return null;
        }

        String[] strValues = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // Each value must be non-null or this throws; values are turned into strings with
            // toString.
            strValues[i] = values[i].toString();
        }
        return strValues;
    }

}
