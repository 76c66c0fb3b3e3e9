/*
 * Handles a tap on the bottom-bar chat button. onItemClick records a tracking event, then goToWW
 * asks the inquiry bucket service how the chat should open. In its callback, goToWW builds an
 * Intent carrying offer details and navigates to the chat URL. All offer data comes from the
 * BottomBarModel passed with the click plus the DXOfferDetailData held by the base class.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.bizserviceimp.InquiryBucketServiceImp;
import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.plugin.FlutterUtil;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;

public class VideoChatOperateItem extends BaseUIOperateItem {
    private static final String WW_URL = "http://chat.market.example/chat";
    public VideoChatOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public void onItemClick(final View currentView, Context context, final BottomBarModel componentModel, BaseItemModel itemModel) {
        DXTempModel tempModel = offerDetailData.getTempModel();
        // The factory builds this item for both "negotiate" and "negotiate_notify", so the item
        // type only picks the tracking event name here; itemModel.type must not be null.
        if (itemModel.type.equals("negotiate")) {
            UTLog.pageButtonClickExt("bar_chat", "offerId=" + tempModel.getOfferId());
        } else {
            UTLog.pageButtonClickExt("bar_chat_notify", "offerId=" + tempModel.getOfferId());
        }
        goToWW(componentModel);

    }

    private void goToWW(final BottomBarModel componentData) {
        // Copied into finals because the listener below reads them later, when the bucket service
        // calls back.
        final String offerId = componentData.offerId;
        final String sellerLoginId = componentData.loginId;
        final String title = componentData.offerTitle;
        ODServiceLocator.getInstance().getInquiryBucketService().execute(offerDetailData.getTempModel().getTopCategoryId(), offerId, componentData.userId, AliMemberHelper.getService().getUserId(), new InquiryBucketServiceImp.InquiryBucketListener() {
            @Override
            public void call(int bucket, boolean autoShow, String inquiryType) {
                // Every extra is set inside the callback so that the bucket, autoShow and
                // inquiryType returned by the service reach the chat screen.
                Intent intent = new Intent();
                intent.putExtra("offerId", String.valueOf(offerId));
                intent.putExtra("offerTitle", title);
                if (!TextUtils.isEmpty(componentData.defaultOfferImg)) {
                    intent.putExtra("offerPicUrl", componentData.defaultOfferImg);
                }
                intent.putExtra("offerPrice", componentData.price);
                intent.putExtra("offerVolume", componentData.saledCount);
                intent.putExtra("referrer", "Offerdetail");
                intent.putExtra("offerCardType", inquiryType);
                intent.putExtra("inquiryBucket", bucket);
                intent.putExtra("categoryId", offerDetailData.getTempModel().getTopCategoryId());

                // Only the "inquiry" card type gets the SKU JSON and the autoShow flag, and the
                // same SKU data is also pushed to the Flutter plugin; inquiryType must be non-null
                // or this comparison throws.
                if (inquiryType.equals("inquiry")) {
                    String skuModelStr = JSON.toJSONString(SkuModelAdapter.update(offerDetailData,false));
                    intent.putExtra("sku_offer_info", skuModelStr);
                    intent.putExtra("autoShow", autoShow);

                    FlutterUtil.setSkuModel2SkuPlugin(offerDetailData, autoShow, bucket);
                }
                // Example: loginId "s1", jzCouponId "c9" and userId "u2" give the base URL plus
                // "?siteid=cnalichn&clientid=s1&couponId=c9&sellerId=u2"; with an empty coupon id
                // only siteid and clientid are appended.
                String wwUrl = WW_URL + "?siteid=cnalichn&clientid=" + sellerLoginId;
                if (!TextUtils.isEmpty(componentData.jzCouponId)) {
                    wwUrl += "&couponId=" + componentData.jzCouponId;
                    wwUrl += "&sellerId=" + componentData.userId;
                }
                Nav.from(null).to(Uri.parse(wwUrl), intent);
            }
        });
    }
}
