// Stand-in for the UT A/B-test SDK class ABContext: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal;

import java.util.HashMap;
import java.util.Map;

public class ABContext {
    private final Map<String, Object> values = new HashMap<>();
    private static final ABContext INSTANCE = new ABContext();
    private final DebugService debugService = new DebugService();
    private final DecisionService decisionService = new DecisionService();

    public static ABContext getInstance() {
        return INSTANCE;
    }

    public boolean isMultiProcessEnable() {
        Object v = values.get("multiProcessEnable");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public android.content.Context getContext() {
        Object v = values.get("context");
        return v instanceof android.content.Context ? (android.content.Context) v : null;
    }

    public DebugService getDebugService() {
        return debugService;
    }

    public DecisionService getDecisionService() {
        return decisionService;
    }

    public boolean isDebugMode() {
        Object v = values.get("debugMode");
        return v instanceof Boolean ? (Boolean) v : false;
    }
}
