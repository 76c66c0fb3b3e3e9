/*
 * Shows a generic card message: after the base card binding runs, it fills a title and a content
 * line from the model's common card data.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.model.CommomCardModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

public class CommonCardItem extends BaseCardItem {
    public AlibabaImageView imageView;
    public TextView titleTV;
    public TextView contentTV;
    public CommonCardItem(View view) {
        super(view);
    }
    @Override
    public void initViews() {
        super.initViews();
        imageView = (AlibabaImageView) itemView.findViewById(R.id.card_image);
        titleTV = (TextView) itemView.findViewById(R.id.card_title);
        contentTV = (TextView) itemView.findViewById(R.id.card_content);
    }

    @Override
    public void bindData(TalkingMessageModel talkingMessageModel) {
        super.bindData(talkingMessageModel);
        // The result is used without a null check, so this item must only be bound to messages
        // that carry common card data.
        CommomCardModel memberModel = talkingMessageModel.getCommonModel();
        titleTV.setText(memberModel.getTitle());
        contentTV.setText(memberModel.getContent());
    }
}
