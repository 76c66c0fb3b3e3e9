// Stand-in for the IM SDK class GetBotRelationResult (com.alibaba.mobileim.gingko.model.robot.relation.GetBotRelationResult): only the members that the app calls.
package com.alibaba.mobileim.gingko.model.robot.relation;

public class GetBotRelationResult {
    private boolean result;

    public boolean getResult() {
        return result;
    }
}
