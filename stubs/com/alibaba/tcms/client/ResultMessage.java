// Stand-in for the IM SDK class ResultMessage (com.alibaba.tcms.client.ResultMessage): only the members that the app calls.
package com.alibaba.tcms.client;

@SuppressWarnings("unchecked")
public class ResultMessage {
    private Object result;

    public <T> T getResult() {
        return (T) result;
    }
}
