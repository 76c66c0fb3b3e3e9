// Stand-in for the IM SDK interface IAccount (com.alibaba.mobileim.lib.presenter.account.IAccount): only the members that the app calls.
package com.alibaba.mobileim.lib.presenter.account;

public interface IAccount {
    default <T> T getLid() {
        return null;
    }

    default long getServerTime() {
        return 0L;
    }

    default <T> T getWXContext() {
        return null;
    }

    default <T> T isEnableMsgReadedCloud() {
        return null;
    }

    default <T> T getTribeManager() {
        return null;
    }

    default void getConversationManager() {
    }
}
