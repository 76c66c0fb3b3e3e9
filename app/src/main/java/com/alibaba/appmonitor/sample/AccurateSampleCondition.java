/*
 * Decides whether one dimension value passes an exact-match sampling rule: a named set of allowed
 * values plus a mode that requires the value to be inside or outside that set.
 */
package com.alibaba.appmonitor.sample;

import android.text.TextUtils;

import java.util.Set;

public class AccurateSampleCondition {
    private enum AccurateType {
        IN, NOT_IN;
        /**
         * Only 0 selects NOT_IN; every other integer, such as 1, -1 or 5, selects IN.
         */
        public static AccurateType getAccurateType(int type) {
            if (type == 0) {
                return NOT_IN;
            } else {
                return IN;
            }
        }
    }

    private String name;
    private AccurateType type;
    private Set<String> values;

    public AccurateSampleCondition(String name, Set<String> values, int type) {
        this.name = name;
        this.values = values;
        this.type = AccurateType.getAccurateType(type);
    }

    public boolean hitCondition(String value) {
        boolean hit = false;
        // A null or empty value never hits, in either mode, so even a NOT_IN rule rejects a
        // missing dimension.
        if (!TextUtils.isEmpty(value)) {
            hit = values.contains(value);
            if (type == AccurateType.IN) {
                return hit;
            }
            return !hit;
        }
        return hit;
    }

    public String getName() {
        return name;
    }
}
