// Stand-in for the IM SDK class ResultMessage (com.alibaba.tcms.client.ResultMessage): only the members that the app calls.
package com.alibaba.tcms.client;

public class ResultMessage {
    private String result;

    public String getResult() {
        return result;
    }
}
