// Stand-in for the IM SDK class RobotMarketsResult (com.alibaba.mobileim.gingko.model.robot.market.RobotMarketsResult): only the members that the app calls.
package com.alibaba.mobileim.gingko.model.robot.market;

public class RobotMarketsResult {
    private boolean result;

    public boolean getResult() {
        return result;
    }
}
