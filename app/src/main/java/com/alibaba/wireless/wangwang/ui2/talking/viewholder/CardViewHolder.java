/*
 * Wraps a chat card item as a recycler view holder: the card item supplies the item view, does its
 * own view setup and binds message data, and the holder only forwards to it.
 */
package com.alibaba.wireless.wangwang.ui2.talking.viewholder;

import android.view.View;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.BaseCardItem;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;

public class CardViewHolder extends AliRecyclerAdapter.AliViewHolder {
    private BaseCardItem baseCardItem;

    public CardViewHolder(BaseCardItem cardItem) {
        super(cardItem.getView());
        this.baseCardItem = cardItem;
        // The card's initViews runs once, when the holder is created, not on each bind.
        this.baseCardItem.initViews();
    }

    public CardViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {

    }

    public void bindData(TalkingMessageModel talkingMessageModel) {
        // Relies on the BaseCardItem constructor having set the card item.
        this.baseCardItem.bindData(talkingMessageModel);
    }

}
