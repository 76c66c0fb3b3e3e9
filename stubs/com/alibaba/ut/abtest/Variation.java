// Stand-in for the UT A/B-test SDK interface Variation: one named value of an experiment group.
package com.alibaba.ut.abtest;

public interface Variation {
    String getName();

    Object getValue(Object defaultValue);

    String getValueAsString(String defaultValue);

    boolean getValueAsBoolean(boolean defaultValue);

    int getValueAsInt(int defaultValue);

    long getValueAsLong(long defaultValue);

    short getValueAsShort(short defaultValue);

    float getValueAsFloat(float defaultValue);

    double getValueAsDouble(double defaultValue);
}
