// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.MUSPerformance: an instance's time per
// phase, in milliseconds (a phase added twice keeps the sum; a phase never added reads 0).
package com.taobao.android.muise_sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSPerformance {
    private final Map<Integer, Double> phases = new ConcurrentHashMap<>();

    public void addPerformance(int phase, double timeInMS) {
        phases.merge(phase, timeInMS, Double::sum);
    }

    public double getPerformance(int phase) {
        Double value = phases.get(phase);
        return value == null ? 0 : value;
    }
}
