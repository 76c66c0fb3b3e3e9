// Stand-in for the IM SDK class RobotMarketsResult (com.alibaba.mobileim.gingko.model.robot.market.RobotMarketsResult): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.robot.market;

public class RobotMarketsResult {
    private boolean result;

    public boolean getResult() {
        return result;
    }
}
