// Stand-in for the IM SDK interface IAccount (com.alibaba.mobileim.lib.presenter.account.IAccount): a logged-in IM account: its ids, names, states, server time, login and logout, channel context and managers; the members are those that the tree's Account implements. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.lib.presenter.account;

import com.alibaba.mobileim.channel.constant.WXType.WXLoginState;
import com.alibaba.mobileim.channel.constant.WXType.WXOnlineState;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.presenter.cloud.ICloudMessageManager;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.conversation.IConversationManager;
import com.alibaba.mobileim.lib.presenter.message.IMsgReadedHandlerItf;

public interface IAccount {
    String getLid();

    String getSid();

    String getShowName();

    long getServerTime();

    /** The account's channel context (the tree's EgoAccount). */
    <T> T getWXContext();

    boolean isEnableMsgReadedCloud();

    boolean IsDataLoaded();

    void login(IWxCallback notify, long timeOut);

    void loginOut(IWxCallback notify);

    IIMConfig getInternalConfig();

    WXLoginState getLoginState();

    WXOnlineState getOnLineState();

    void setOnLineState(WXOnlineState onLineState);

    String getLoginAuthUrl();

    String getNewestVersion();

    String getNewestUrl();

    IMsgReadedHandlerItf getMsgReadedHandlerItf();

    IContactManager getContactManager();

    ICloudMessageManager getCloudMessageManager();

    /** The account's group manager (the kit's IXTribeManager; the tree's Account gives it). */
    <T> T getTribeManager();

    IConversationManager getConversationManager();
}
