// Stand-in for the UT A/B-test SDK class DefaultVariation: a named value kept as given, read
// back in the type the caller asks for (the default when it does not parse).
package com.alibaba.ut.abtest.internal.bucketing;

import com.alibaba.ut.abtest.Variation;

public class DefaultVariation implements Variation {
    private final String name;
    private final Object value;

    public DefaultVariation(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getValue(Object defaultValue) {
        return value != null ? value : defaultValue;
    }

    @Override
    public String getValueAsString(String defaultValue) {
        return value != null ? String.valueOf(value) : defaultValue;
    }

    @Override
    public boolean getValueAsBoolean(boolean defaultValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value != null) {
            String s = String.valueOf(value).trim();
            if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
                return false;
            }
        }
        return defaultValue;
    }

    @Override
    public int getValueAsInt(int defaultValue) {
        Double d = number();
        return d != null ? d.intValue() : defaultValue;
    }

    @Override
    public long getValueAsLong(long defaultValue) {
        Double d = number();
        return d != null ? d.longValue() : defaultValue;
    }

    @Override
    public short getValueAsShort(short defaultValue) {
        Double d = number();
        return d != null ? d.shortValue() : defaultValue;
    }

    @Override
    public float getValueAsFloat(float defaultValue) {
        Double d = number();
        return d != null ? d.floatValue() : defaultValue;
    }

    @Override
    public double getValueAsDouble(double defaultValue) {
        Double d = number();
        return d != null ? d : defaultValue;
    }

    private Double number() {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value != null) {
            try {
                return Double.parseDouble(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
