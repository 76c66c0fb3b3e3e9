// Stand-in for the outside class CheckFreeDataFlowResponse (com.taobao.chargecenter.response, not served): the members that the app calls, with plain default answers.
package com.taobao.chargecenter.response;

public class CheckFreeDataFlowResponse {
    public CheckFreeDataFlowResponse() {
    }

    public String getRetCode() {
        return null;
    }

    public String getRetUrl() {
        return null;
    }
}
