// Stand-in for the outside class AgentAPI (com.garletra.android.framework.agent.api, not served): the members that the app calls, with plain default answers.
package com.garletra.android.framework.agent.api;

public class AgentAPI {
    public AgentAPI() {
    }

    public Object In;

    public Object Op;

    public Object Origin;

    public boolean Out;

    public Object ServerInfo;

    public static class OpType {
        public OpType() {
        }

        public static final String MFAC = "MFAC";

        public static final String OSTP = "OSTP";

        public static class NotifyResult {
            public NotifyResult() {
            }
        }
    }
}
