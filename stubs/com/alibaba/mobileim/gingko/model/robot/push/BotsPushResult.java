// Stand-in for the IM SDK class BotsPushResult (com.alibaba.mobileim.gingko.model.robot.push.BotsPushResult): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.robot.push;

import java.util.List;

/** The answer (JSON) listing the push switches of a robot. */
public class BotsPushResult {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }
}
