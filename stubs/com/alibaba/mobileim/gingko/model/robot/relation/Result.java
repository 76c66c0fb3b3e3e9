// Stand-in for the IM SDK class Result (com.alibaba.mobileim.gingko.model.robot.relation.Result): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.robot.relation;

/** The account's relation to a robot: subscribed or not ("true"/"false"). */
public class Result {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
