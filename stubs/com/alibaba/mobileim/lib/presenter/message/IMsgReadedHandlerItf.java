// Stand-in for the IM SDK interface IMsgReadedHandlerItf (com.alibaba.mobileim.lib.presenter.message.IMsgReadedHandlerItf): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.lib.presenter.message;

public interface IMsgReadedHandlerItf {
    boolean isDataReady();

    void saveOfflineTribeMsg(long p0, java.util.List<com.alibaba.mobileim.channel.message.IMsg> p1);
}
