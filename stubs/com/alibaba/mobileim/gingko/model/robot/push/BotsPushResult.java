// Stand-in for the IM SDK class BotsPushResult (com.alibaba.mobileim.gingko.model.robot.push.BotsPushResult): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.robot.push;

@SuppressWarnings("unchecked")
public class BotsPushResult {
    private Object result;

    public <T> T getResult() {
        return (T) result;
    }
}
