// Stand-in for the UT A/B-test SDK class Variation: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest;

import java.util.HashMap;
import java.util.Map;

public class Variation {
    private final Map<String, Object> values = new HashMap<>();

    public Object getName() {
        Object v = values.get("name");
        return v instanceof Object ? (Object) v : null;
    }

    public boolean getValueAsBoolean(boolean flag) {
        return false;
    }

    public int getValueAsInt(int number) {
        return 0;
    }

    public CharSequence getValueAsString(String value) {
        Object v = values.get(value);
        return v instanceof CharSequence ? (CharSequence) v : null;
    }

    public Object getValue(Object value) {
        return null;
    }

    public double getValueAsDouble(double number) {
        return 0d;
    }

    public float getValueAsFloat(float number) {
        return 0f;
    }

    public long getValueAsLong(long number) {
        return 0L;
    }

    public short getValueAsShort(short number) {
        return (short) 0;
    }
}
