// Stand-in for the IM SDK class ResultMessage (com.alibaba.tcms.client.ResultMessage): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.tcms.client;

public class ResultMessage {
    private String result;

    public String getResult() {
        return result;
    }
}
