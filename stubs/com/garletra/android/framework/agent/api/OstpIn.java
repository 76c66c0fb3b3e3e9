// Stand-in for the outside class OstpIn (com.garletra.android.framework.agent.api, not served): the members that the app calls, with plain default answers.
package com.garletra.android.framework.agent.api;

public class OstpIn {
    public OstpIn() {
    }

    public Object checkPolicyOnly;

    public Object deferredCommit;

    public Object request;

    public Object requestParams;
}
