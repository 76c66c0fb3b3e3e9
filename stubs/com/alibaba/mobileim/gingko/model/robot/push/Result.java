// Stand-in for the IM SDK class Result (com.alibaba.mobileim.gingko.model.robot.push.Result): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.robot.push;

/** One push switch of a robot: its name, its state ("true"/"false") and the protocol URL that changes it. */
public class Result {
    private String displayName;
    private String status;
    private String protocol;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
