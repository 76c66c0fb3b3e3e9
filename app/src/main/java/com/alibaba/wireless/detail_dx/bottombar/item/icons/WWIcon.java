/*
 * Handles a tap on the chat icon in an offer detail bottom bar. It first asks the inquiry-bucket
 * service, passing the top category, offer id, seller user id and current user id. Only inside
 * that listener's callback does it build an Intent of offer card extras and a chat URL, record a
 * "bar_wangwang" click and navigate. For the "inquiry" card type it also attaches serialized SKU
 * data and pushes the SKU model to the Flutter plugin. Items with business type "yx" chat with the
 * item's own login id and add extra query parameters. Unlike the add-cart icon, it does not call
 * the base click handler.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.icons;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.bizserviceimp.InquiryBucketServiceImp;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.plugin.FlutterUtil;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.DetailUTHelper;

import java.util.HashMap;

public class WWIcon extends ExtendIconItem {

    /**
     * Base chat address; the query string is appended to it in the callback below.
     */
    private static final String WW_URL = "http://wangwang.example/chat";


    public WWIcon(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public void onItemClick(View contextView, final Context context, BottomBarModel model, BaseItemModel bar) {
        if(offerDetailData == null || offerDetailData.getTempModel() == null){
            return;
        }
        // Everything after this call happens only when the service invokes the listener, so a
        // click that never gets a callback neither records tracking nor navigates.
        ODServiceLocator.getInstance().getInquiryBucketService().execute(offerDetailData.getTempModel().getTopCategoryId(), offerDetailData.getTempModel().getOfferId(), offerDetailData.getTempModel().getSellerUserId(), AliMemberHelper.getService().getUserId(), new InquiryBucketServiceImp.InquiryBucketListener() {
            @Override
            public void call(int inquiryBucket, boolean autoShow, String offerCardType) {
                // The temp model is read again here at callback time instead of reusing the value
                // checked before the service call.
                DXTempModel tempModel = offerDetailData.getTempModel();
                Intent intent = new Intent();
                String loginId = tempModel.getSellerLoginId();
                String title = tempModel.getOfferTitle();
                intent.putExtra("offerId", tempModel.getOfferId());
                intent.putExtra("offerTitle", title);
                intent.putExtra("offerPicUrl", tempModel.getDefaultOfferImg());
                intent.putExtra("offerPrice", tempModel.getPrice());
                intent.putExtra("offerVolume", tempModel.getSaledCountStr());
                intent.putExtra("referrer", "Offerdetail");
                intent.putExtra("offerCardType", offerCardType);
                intent.putExtra("inquiryBucket", inquiryBucket);
                intent.putExtra("categoryId", offerDetailData.getTempModel().getTopCategoryId());

                // Only the "inquiry" card type gets the sku_offer_info and autoShow extras and the
                // SKU plugin update; other card types send just the common offer extras.
                if(offerCardType.equals("inquiry")){
                    intent.putExtra("sku_offer_info", JSON.toJSONString(SkuModelAdapter.update(offerDetailData, false)));
                    intent.putExtra("autoShow", autoShow);
                    FlutterUtil.setSkuModel2SkuPlugin(offerDetailData, autoShow, inquiryBucket);
                }

                // "yx" items chat with their own login id instead of the seller's
                boolean isYX = bar instanceof IconItemModel && "yx".equals(((IconItemModel) bar).businessType);
                // For a "yx" item the clientid switches from the seller's login id to the item's
                // yxLoginId.
                if(isYX){
                    loginId = ((IconItemModel)bar).yxLoginId;
                }

                // Example: with loginId "abc", the URL starts as WW_URL +
                // "?siteid=cnalichn&clientid=abc", then gains couponId and sellerId. Plain string
                // concatenation writes a null value as the text "null".
                String url = WW_URL+"?siteid=cnalichn&clientid="+loginId;
                url += "&couponId="+tempModel.getJzCouponId();
                url += "&sellerId="+tempModel.getSellerUserId();
                // Because clientid now carries the yx id, the seller's own login id is passed
                // separately as sellerLoginId, along with the yanxuan page show type.
                if(isYX){
                    url += "&cbuPageShowType=yanxuan";
                    url += "&sellerLoginId="+ tempModel.getSellerLoginId();
                }
                // Capacity 1 matches the single offerId entry.
                HashMap<String, String> map = new HashMap<>(1);
                map.put("offerId", tempModel.getOfferId());
                DetailUTHelper.commitClickEvent(context,"bar_wangwang", map);

                // The Intent's extras travel with the parsed URL to the navigator.
                Navn.from().to(Uri.parse(url), intent);
            }
        });
    }
}
