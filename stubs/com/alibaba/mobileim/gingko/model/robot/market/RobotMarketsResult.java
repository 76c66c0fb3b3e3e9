// Stand-in for the IM SDK class RobotMarketsResult (com.alibaba.mobileim.gingko.model.robot.market.RobotMarketsResult): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.robot.market;

import java.util.List;

/** The answer (JSON) listing the robots of the market. */
public class RobotMarketsResult {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }
}
