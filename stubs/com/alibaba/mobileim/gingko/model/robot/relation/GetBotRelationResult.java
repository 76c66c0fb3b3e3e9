// Stand-in for the IM SDK class GetBotRelationResult (com.alibaba.mobileim.gingko.model.robot.relation.GetBotRelationResult): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.robot.relation;

@SuppressWarnings("unchecked")
public class GetBotRelationResult {
    private Object result;

    public <T> T getResult() {
        return (T) result;
    }
}
