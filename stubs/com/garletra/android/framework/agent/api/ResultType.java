// Stand-in for the outside class ResultType (com.garletra.android.framework.agent.api, not served): the members that the app calls, with plain default answers.
package com.garletra.android.framework.agent.api;

public class ResultType {
    public ResultType() {
    }

    public static final ResultType FAILURE = null;

    public static final ResultType NOT_COMPATIBLE = null;

    public static final ResultType NOT_INSTALLED = null;

    public static final ResultType SUCCESS = null;

    public int ordinal() {
        return 0;
    }

    public static ResultType[] values() {
        return null;
    }
}
