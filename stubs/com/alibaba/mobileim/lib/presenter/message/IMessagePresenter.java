// Stand-in for the IM SDK interface IMessagePresenter (com.alibaba.mobileim.lib.presenter.message.IMessagePresenter): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.lib.presenter.message;

public interface IMessagePresenter {
    public interface IMessageListener {
    }

    public interface IMessageUIListener {
    }

    default void sendAutoReplyRsp(Object p0, com.alibaba.mobileim.conversation.YWMessage p1, long p2, com.alibaba.mobileim.channel.event.IWxCallback p3) {
        if (p3 != null) {
            p3.onError(258, "not connected"); // no IM server here
        }
    }
}
