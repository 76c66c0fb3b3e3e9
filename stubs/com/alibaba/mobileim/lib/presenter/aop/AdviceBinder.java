// Stand-in for the IM SDK class AdviceBinder (com.alibaba.mobileim.lib.presenter.aop.AdviceBinder): the table of account advices that a host app binds by account. This app binds none, so no account has an advice (null), and Account goes on with its defaults.
package com.alibaba.mobileim.lib.presenter.aop;

public class AdviceBinder {

    public static <T> T getAccountAdvice(String account) {
        return null;
    }
}
