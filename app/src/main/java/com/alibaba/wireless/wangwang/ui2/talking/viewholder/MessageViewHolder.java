/*
 * Binds one chat message from a list into a BaseChatItem, then sets the item's loading and failure
 * indicators from the message's send state. The constructor that takes a BaseChatItem wraps that
 * item's view and calls initView on it once. The view-only constructor leaves baseChatItem null,
 * so bindData needs the item-based constructor.
 */
package com.alibaba.wireless.wangwang.ui2.talking.viewholder;

import android.view.View;

import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.BaseChatItem;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;
import com.pnf.dex2jar2;

import java.util.List;

public class MessageViewHolder extends AliRecyclerAdapter.AliViewHolder {
    private BaseChatItem baseChatItem;

    public MessageViewHolder(View itemView) {
        super(itemView);
    }

    public MessageViewHolder(BaseChatItem baseChatItem) {
        super(baseChatItem.getView());
        this.baseChatItem = baseChatItem;
        this.baseChatItem.initView();
    }

    @Override
    public void initViews(View convertview) {
    }

    /**
     * i must be a valid index into dataList. Content is bound first; the send state then turns
     * exactly one indicator on.
     */
    public void bindData(final List<TalkingMessageModel> dataList, final int i) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        final TalkingMessageModel talkingMessageModel = dataList.get(i);
        baseChatItem.bindData(talkingMessageModel);

        if (YWMessageType.SendState.sending == talkingMessageModel.getMessageModel().getHasSend()) {
            baseChatItem.showLoading();
            baseChatItem.dismissFail();
        } else if (YWMessageType.SendState.sended == talkingMessageModel.getMessageModel().getHasSend()
                || YWMessageType.SendState.received == talkingMessageModel.getMessageModel().getHasSend()) {
            baseChatItem.dismissLoading();
            baseChatItem.dismissFail();
        } else {
            baseChatItem.showFail();
            baseChatItem.dismissLoading();
        }
    }

}
