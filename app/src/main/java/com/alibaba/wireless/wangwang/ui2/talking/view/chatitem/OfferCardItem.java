/*
 * Binds an offer card row: the offer picture goes to the image service, and the title, price and
 * volume text views are filled from the message's OfferModel.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.model.OfferModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

public class OfferCardItem extends BaseCardItem {
    public AlibabaImageView imageView;
    public TextView titleTV;
    public TextView priceTV;
    public TextView volumeTV;

    public OfferCardItem(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        imageView = itemView.findViewById(R.id.offer_image);
        titleTV = itemView.findViewById(R.id.offer_title);
        priceTV = itemView.findViewById(R.id.offer_price);
        volumeTV = itemView.findViewById(R.id.offer_volume);
    }

    @Override
    public void bindData(TalkingMessageModel talkingMessageModel) {
        super.bindData(talkingMessageModel);
        OfferModel offerModel = talkingMessageModel.getOfferModel();
        imageService.bindImage(imageView, offerModel.getPicUrl());
        // findViewById returns null when the layout has no such id, so each text view is guarded;
        // the image view is not.
        if (titleTV != null) {
            titleTV.setText(offerModel.getTitle());
        }
        if (priceTV != null) {
            // A price of 12.5 shows as ￥12.5.
            priceTV.setText("￥" + offerModel.getPrice());
        }
        if (volumeTV != null) {
            // A volume of 30 shows as 成交30件.
            volumeTV.setText("成交" + offerModel.getVolume() + "件");
        }
    }
}
