// Stand-in for the IM SDK class AdviceBinder (com.alibaba.mobileim.lib.presenter.aop.AdviceBinder): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.lib.presenter.aop;

public class AdviceBinder {
    public <T> T getAccountAdvice(String p0) {
        return null;
    }
}
