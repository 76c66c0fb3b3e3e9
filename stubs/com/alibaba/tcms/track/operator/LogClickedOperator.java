// Stand-in for the IM SDK class LogClickedOperator (com.alibaba.tcms.track.operator.LogClickedOperator): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.tcms.track.operator;

@SuppressWarnings("unchecked")
public class LogClickedOperator {
    private static Object instance;

    public static <T> T getInstance() {
        return (T) instance;
    }
}
