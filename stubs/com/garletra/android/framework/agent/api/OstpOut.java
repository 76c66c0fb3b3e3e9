// Stand-in for the outside class OstpOut (com.garletra.android.framework.agent.api, not served): the members that the app calls, with plain default answers.
package com.garletra.android.framework.agent.api;

public class OstpOut {
    public OstpOut() {
    }

    public Object registeredUsers;

    public String registrationID;

    public String response;

    public String responseParams;

    public Object syncedRegTokens;
}
