// Stand-in for the outside class CheckFreeDataFlowResponse (com.taobao.chargecenter.response, not served): the members that the app calls, with plain default answers.
package com.taobao.chargecenter.response;

public class CheckFreeDataFlowResponse {
    public CheckFreeDataFlowResponse() {
    }

    public <T> T getRetCode() {
        return null;
    }

    public <T> T getRetUrl() {
        return null;
    }
}
