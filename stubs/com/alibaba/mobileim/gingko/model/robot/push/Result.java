// Stand-in for the IM SDK class Result (com.alibaba.mobileim.gingko.model.robot.push.Result): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.robot.push;

@SuppressWarnings("unchecked")
public class Result {
    private Object displayName;
    private boolean status;
    private String protocol;

    public <T> T getDisplayName() {
        return (T) displayName;
    }

    public boolean getStatus() {
        return status;
    }

    public String getProtocol() {
        return protocol;
    }
}
