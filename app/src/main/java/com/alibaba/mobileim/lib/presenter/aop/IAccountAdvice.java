// Stand-in for the IM SDK interface IAccountAdvice (com.alibaba.mobileim.lib.presenter.aop.IAccountAdvice): what a host app may bind to one account of the IM kit (AdviceBinder): the account's session and core, its online state, and the listeners the dispatcher is to tell; the members are those that Account calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.lib.presenter.aop;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.constant.WXType.WXOnlineState;
import com.alibaba.mobileim.channel.event.IContactCallback;
import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IMessgaeReadedCallback;
import com.alibaba.mobileim.channel.event.IP2PMessageCallback;
import com.alibaba.mobileim.channel.event.IPluginCallback;
import com.alibaba.mobileim.channel.event.IPublicMessageCallback;
import com.alibaba.mobileim.channel.event.ITradeInfoCallback;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;

import java.util.List;

public interface IAccountAdvice {
    void setNewestUrl(String newestUrl);

    void setNewestVersion(String newestVersion);

    void setEgoAccount(EgoAccount account);

    void setYWIMCore(YWIMCore core);

    WXOnlineState getOnlineState();

    boolean notifyMsgWhenPCWWOnline();

    List<IContactCallback> getContactCallback();

    List<IMessgaeReadedCallback> getMessagereadedCallback();

    List<IP2PMessageCallback> getP2PMessageCallback();

    List<IPluginCallback> getPluginCallback();

    List<IPublicMessageCallback> getPublicMessageCallback();

    List<ITradeInfoCallback> getTradeInfoCallback();

    List<ITribeMessageCallback> getTribeMessageCallback();

    List<ILoginCallback> getLoginCallback();

    void initManagerData();
}
