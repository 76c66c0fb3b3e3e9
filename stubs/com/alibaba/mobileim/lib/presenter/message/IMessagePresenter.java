// Stand-in for the IM SDK interface IMessagePresenter (com.alibaba.mobileim.lib.presenter.message.IMessagePresenter): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.lib.presenter.message;

public interface IMessagePresenter {
    /** Hears the message list change: an item changed, came in or was updated; answers whether anyone was told. */
    public interface IMessageListener {
        boolean onItemChanged();

        boolean onItemComing();

        boolean onItemUpdated();
    }

    public interface IMessageUIListener {
    }

    default void sendAutoReplyRsp(Object p0, com.alibaba.mobileim.conversation.YWMessage p1, long p2, com.alibaba.mobileim.channel.event.IWxCallback p3) {
        com.alibaba.mobileim.channel.event.NoServer.tell(p3); // no IM server here
    }
}
