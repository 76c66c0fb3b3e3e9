// Stand-in for the IM SDK interface IMessagePresenter (com.alibaba.mobileim.lib.presenter.message.IMessagePresenter): sends messages of an account (to a group or one person, in chunks, and the auto-reply answers); the members are those that MessagePresenter implements, with the listeners of the message lists. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.lib.presenter.message;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessage;

public interface IMessagePresenter {
    /** Hears the message list change: an item changed, came in or was updated; answers whether anyone was told. */
    public interface IMessageListener {
        boolean onItemChanged();

        boolean onItemComing();

        boolean onItemUpdated();
    }

    /** Told when the message list's view is to be redrawn. */
    public interface IMessageUIListener {
        void onUIChanged();
    }

    void sendTribeChunkMessage(EgoAccount account, long tribeId, YWMessage message, IWxCallback result);

    void sendP2PChunkMessage(EgoAccount account, String appkey, YWMessage message, long timeout, IWxCallback result);

    void sendAutoReplyRsp(EgoAccount account, YWMessage message, long timeout, IWxCallback result);
}
