// Stand-in for the IM SDK class BotsPushResult (com.alibaba.mobileim.gingko.model.robot.push.BotsPushResult): only the members that the app calls.
package com.alibaba.mobileim.gingko.model.robot.push;

public class BotsPushResult {
    private boolean result;

    public boolean getResult() {
        return result;
    }
}
