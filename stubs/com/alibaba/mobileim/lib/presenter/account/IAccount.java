// Stand-in for the IM SDK interface IAccount (com.alibaba.mobileim.lib.presenter.account.IAccount): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.lib.presenter.account;

public interface IAccount {
    String getLid();

    long getServerTime();

    Object getWXContext();

    boolean isEnableMsgReadedCloud();

    Object getTribeManager();

    Object getConversationManager();
}
