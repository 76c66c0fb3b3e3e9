/*
 * Holds one static ApmCollector, which is null until setExtendCollector runs; each set replaces
 * the previous one.
 */
package com.taobao.monitor.terminator;

public class CollectorHolder {

    private static ApmCollector real;

    public static ApmCollector getExtendCollector() {
        return real;
    }

    public static void setExtendCollector(ApmCollector real) {
        CollectorHolder.real = real;
    }

}
