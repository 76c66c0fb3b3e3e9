package com.garletra.android.framework.agent.api;

// Stand-in for the FIDO agent API class com.garletra.android.framework.agent.api.OstpIn: the input of a protocol (OSTP)
// call: the server's request, its parameters, and whether only the policy is checked or the commit deferred.

public class OstpIn {
    public OstpIn() {
    }

    public boolean checkPolicyOnly;
    public boolean deferredCommit;
    public String request;
    public String requestParams;
}
