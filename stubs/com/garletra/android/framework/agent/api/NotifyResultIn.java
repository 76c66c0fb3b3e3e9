// Stand-in for the outside class NotifyResultIn (com.garletra.android.framework.agent.api, not served): the members that the app calls, with plain default answers.
package com.garletra.android.framework.agent.api;

public class NotifyResultIn {
    public NotifyResultIn() {
    }

    public Object regId;
}
