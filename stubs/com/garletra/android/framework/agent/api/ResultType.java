package com.garletra.android.framework.agent.api;

// Stand-in for the FIDO agent API enum com.garletra.android.framework.agent.api.ResultType: how a call to the FIDO service
// ended.

public enum ResultType {
    SUCCESS,
    FAILURE,
    NOT_COMPATIBLE,
    NOT_INSTALLED,
    UPDATE,
    NO_MATCH
}
