/*
 * Opens a chat page for the offer when the bottom bar's chat button is tapped. Payloads that are
 * not a JSONObject are ignored. Otherwise the offer fields are read into final locals and the
 * inquiry bucket service is called with offerId, the seller's userId and the current member's id.
 * Navigation waits for the service callback, which logs the click and opens the chat URL with an
 * intent carrying the offer summary.
 */
package com.alibaba.wireless.detail_dx.dxui.bottombar;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.bizserviceimp.InquiryBucketServiceImp;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.MiniOffer;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.MiniOfferDataModel;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.HashMap;

public class WangwangHandler extends AbsDinamicEventHandler {

    private static final String WW_URL = "http://chat.m.market.example/chat";

    @Override
    public void handleEvent(View view, String s, Object o, Object object, Object dinamicContext) {
        super.handleEvent(view, s, o, object, dinamicContext);
        // Any other payload type returns without tracking or navigation.
        if (object instanceof JSONObject) {
            MiniOffer miniOffer = JSON.parseObject(JSON.toJSONString(object), MiniOfferDataModel.class).offerModel;
            final String offerId = miniOffer.bottomBar.offerId; 
            final String offerTitle = miniOffer.bottomBar.offerTitle;
            final String offerPicUrl = miniOffer.bottomBar.defaultOfferImg;
            final String offerPrice = miniOffer.bottomBar.price;
            final String offerVolume = miniOffer.bottomBar.saledCount;
            final String loginId = miniOffer.bottomBar.loginId;
            final String userId = miniOffer.bottomBar.userId;
            // The callback's currentCount, hasOffer and errorMsg are never read, so navigation
            // happens every time the listener is called, whatever it reports.
            ODServiceLocator.getInstance().getInquiryBucketService().execute("", offerId, userId, AliMemberHelper.getService().getUserId(),
                    new InquiryBucketServiceImp.InquiryBucketListener() {
                        @Override
                        public void call(int currentCount, boolean hasOffer, String errorMsg) {
                            // The extras carry the offer's title, image, price and sales count to
                            // the chat page as well as the URL.
                            Intent intent = new Intent();
                            intent.putExtra("offerId", offerId);
                            intent.putExtra("offerTitle", offerTitle);
                            intent.putExtra("offerPicUrl", offerPicUrl);
                            intent.putExtra("offerPrice", offerPrice);
                            intent.putExtra("offerVolume", offerVolume);
                            intent.putExtra("referrer", "Offerdetail");
                            // The values are appended as they are. For example, loginId "abc" and
                            // userId "42" give WW_URL +
                            // "?siteid=cnalichn&clientid=abc&couponId=&sellerId=42".
                            String url = WW_URL + "?siteid=cnalichn&clientid=" + loginId;
                            String finalUrl = url + "&couponId=";
                            finalUrl += "&sellerId=" + userId;
                           // The map holds the single offerId entry.
                           HashMap<String, String> map = new HashMap<>(1);
                           map.put("offerId", offerId);
                            DetailUTHelper.commitClickEvent("bar_wangwang", map);
                            Navn.from().to(Uri.parse(finalUrl), intent);
                        }
                    });
        }
    }
}
