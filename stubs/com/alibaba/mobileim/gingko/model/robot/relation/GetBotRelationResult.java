// Stand-in for the IM SDK class GetBotRelationResult (com.alibaba.mobileim.gingko.model.robot.relation.GetBotRelationResult): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.robot.relation;

/** The answer (JSON) telling whether the account subscribes to a robot. */
public class GetBotRelationResult {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
