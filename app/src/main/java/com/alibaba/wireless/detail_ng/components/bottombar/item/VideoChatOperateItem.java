/*
 * Opens a chat with the seller when the bottom-bar chat item is clicked. onItemClick logs one of
 * two click events depending on the item type, then goToWW packs offer details into Intent extras
 * and navigates through Nav to a chat URL built from the model's ids.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_ng.components.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;

public class VideoChatOperateItem extends BaseUIOperateItem {

    private static final String WW_URL = "http://chat.m.market.example/chat";

    public VideoChatOperateItem(DetailContext detailContext) {
        super(detailContext);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel bottomBarData,
                            BaseItemModel data) {
        // Type "negotiate" logs bar_chat; every other type logs bar_chat_notify. data.type must be
        // non-null for the equals call.
        if (data.type.equals("negotiate")) {
            UTLog.pageButtonClickExt("bar_chat", "offerId="+detailContext.getOfferId());
        }else{
            UTLog.pageButtonClickExt("bar_chat_notify", "offerId="+detailContext.getOfferId());

        }

        goToWW(bottomBarData);
    }

    private void goToWW(BottomBarModel bottomBarData) {
        String offerId = bottomBarData.offerId;
        String binder = bottomBarData.loginId;
        String offerTitle = bottomBarData.offerTitle;
        Intent intent = new Intent();
        // String.valueOf turns a null offerId into the text "null" rather than omitting the extra.
        intent.putExtra("offerId", String.valueOf(offerId));
        intent.putExtra("offerTitle", offerTitle);
        // The picture extra is added only for a non-empty image; an empty or null one leaves it
        // out.
        if (!TextUtils.isEmpty(bottomBarData.defaultOfferImg)) {
            intent.putExtra("offerPicUrl", bottomBarData.defaultOfferImg);
        }
        intent.putExtra("offerPrice", bottomBarData.price);
        intent.putExtra("offerVolume", bottomBarData.saledCount);
        intent.putExtra("referrer", "Offerdetail");
        // Passes the base item's type field so the chat card reflects which bar item opened it.
        intent.putExtra("offerCardType", this.type);
        // The seller's loginId is appended as the clientid value exactly as stored, with no
        // encoding.
        StringBuilder url = new StringBuilder(WW_URL).append("?siteid=cnalichn&clientid=").append(binder);
        // Coupon id and seller userId are added only together, and only when a coupon id is
        // present.
        if (!TextUtils.isEmpty(bottomBarData.jzCouponId)) {
            url.append("&couponId=").append(bottomBarData.jzCouponId);
            url.append("&sellerId=").append(bottomBarData.userId);
        }

        Nav.from(null).to(Uri.parse(url.toString()), intent);
    }

}
