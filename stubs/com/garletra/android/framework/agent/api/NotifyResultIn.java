package com.garletra.android.framework.agent.api;

// Stand-in for the FIDO agent API class com.garletra.android.framework.agent.api.NotifyResultIn: the input of a
// notify-result call: the registration it is about.

public class NotifyResultIn {
    public NotifyResultIn() {
    }

    public String regId;
}
