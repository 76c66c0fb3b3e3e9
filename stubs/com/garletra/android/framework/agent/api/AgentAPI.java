package com.garletra.android.framework.agent.api;

// Stand-in for the FIDO agent API class com.garletra.android.framework.agent.api.AgentAPI: the JSON envelope of a call to
// the FIDO service: the operation, the caller's origin and server, and the operation's input and output objects.

public class AgentAPI {
    public AgentAPI() {
    }

    public com.google.gson.JsonObject In;
    public String Op;
    public String Origin;
    public com.google.gson.JsonObject Out;
    public String ServerInfo;

    public enum OpType {
        OSTP,
        MFAC,
        NotifyResult
    }
}
