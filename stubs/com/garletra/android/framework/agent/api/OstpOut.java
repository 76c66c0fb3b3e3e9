package com.garletra.android.framework.agent.api;

// Stand-in for the FIDO agent API class com.garletra.android.framework.agent.api.OstpOut: the output of a protocol (OSTP)
// call: the response for the server and its parameters, the registration id, and the registered users and synced tokens.

public class OstpOut {
    public OstpOut() {
    }

    public java.util.List<String> registeredUsers;
    public String registrationID;
    public String response;
    public String responseParams;
    public java.util.List<String> syncedRegTokens;
}
