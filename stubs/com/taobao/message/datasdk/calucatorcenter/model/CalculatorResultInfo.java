// Stand-in for the message SDK class com.taobao.message.datasdk.calucatorcenter.model.CalculatorResultInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.calucatorcenter.model;

import java.util.List;

public class CalculatorResultInfo {
    public CalculatorResultInfo() {
    }
    public CalculatorResultInfo(int p0, Object p1) {
    }
    public CalculatorResultInfo(int p0, List p1) {
    }
    private int mAddCount;
    public int getAddCount() { return mAddCount; }
}
