// Stand-in for the outside class CT (com.taobao.statistic, not served): the UT statistics SDK (TBS); events are logged: the members that the app calls, with plain default answers.
package com.taobao.statistic;

public class CT {
    public CT() {
    }

    public static CT Button;

    public <T> T name() {
        return null;
    }

    public static <T> T valueOf(String a0) {
        return null;
    }
}
