// Stand-in for the IM SDK class LogClickedOperator (com.alibaba.tcms.track.operator.LogClickedOperator): only the members that the app calls.
package com.alibaba.tcms.track.operator;

public class LogClickedOperator {
    public static void getInstance() {
    }
}
