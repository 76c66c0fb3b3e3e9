// Stand-in for the IM SDK interface IAccount (com.alibaba.mobileim.lib.presenter.account.IAccount): a logged-in IM account: its id, server time, channel context and managers (the tree's Account gives it).
package com.alibaba.mobileim.lib.presenter.account;

public interface IAccount {
    String getLid();

    long getServerTime();

    /** The account's channel context (the tree's WXContextDefault). */
    <T> T getWXContext();

    boolean isEnableMsgReadedCloud();

    /** The account's group manager (the kit's ITribeManager; the tree's Account gives it). */
    <T> T getTribeManager();

    /** The account's conversation manager (the kit's IConversationManager; the tree's Account gives it). */
    <T> T getConversationManager();
}
