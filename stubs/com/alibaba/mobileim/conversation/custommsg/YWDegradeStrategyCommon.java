// Stand-in for the IM SDK class YWDegradeStrategyCommon (com.alibaba.mobileim.conversation.custommsg.YWDegradeStrategyCommon): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.conversation.custommsg;

public class YWDegradeStrategyCommon {
    private String appKey;
    private int strategy;

    public String getAppKey() {
        return appKey;
    }

    public int getStrategy() {
        return strategy;
    }

    public void setAppKey(String p0) {
        this.appKey = p0;
    }

    public void setStrategy(int p0) {
        this.strategy = p0;
    }
}
