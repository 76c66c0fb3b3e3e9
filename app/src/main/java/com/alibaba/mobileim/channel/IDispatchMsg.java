// Stand-in for the IM SDK interface IDispatchMsg (com.alibaba.mobileim.channel.IDispatchMsg): a pushed message that MessageDispatcher holds back before handing it to its listeners: its kind, its identify (the id that other instances announce), when it is due, and the parameters of the call it waits for. It lies in src/main/java beside MessageDispatcher, its only user.
package com.alibaba.mobileim.channel;

import java.util.List;

public interface IDispatchMsg {

    /** The kinds of held-back message, one for each listener call that dispatchDelayedMsg makes. */
    enum DispatchMsgType {
        P2P_Online_Msg,
        P2P_Offline_Msg,
        PubPrivate_Online_Msg,
        PubPrivate_Offline_Msg
    }

    DispatchMsgType getMsgType();

    String getMsgIdentify();

    void setMsgIdentify(String msgIdentify);

    long getTimeToNotify();

    List<Object> getParamList();
}
