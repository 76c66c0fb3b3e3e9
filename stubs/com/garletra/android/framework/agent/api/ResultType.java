// Stand-in for the outside class ResultType (com.garletra.android.framework.agent.api, not served): the members that the app calls, with plain default answers.
package com.garletra.android.framework.agent.api;

public class ResultType {
    public ResultType() {
    }

    public static final String FAILURE = "FAILURE";

    public static final String NOT_COMPATIBLE = "NOT_COMPATIBLE";

    public static final String NOT_INSTALLED = "NOT_INSTALLED";

    public static final String SUCCESS = "SUCCESS";

    public <T> T ordinal() {
        return null;
    }

    public static ResultType[] values() {
        return null;
    }
}
