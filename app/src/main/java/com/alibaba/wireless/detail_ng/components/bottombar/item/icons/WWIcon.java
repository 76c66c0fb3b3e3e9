/*
 * Builds a chat link for the current offer from the detail data's "tempModel" object and navigates
 * to it, passing offer-card extras in an Intent. The chat target is chosen in this order: a
 * non-empty clientId on the bottom-bar model, then the yxLoginId of an IconItemModel whose
 * businessType is "yx", then the seller's login id. A yx item also adds its own query parameters.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item.icons;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.nav.Navn;

public class WWIcon extends BaseIconItem {
    private static final String WW_URL = "http://im.shop.example/chat";

    public WWIcon(DetailContext detailContext) {
        super(detailContext);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel model, BaseItemModel baseItemModel) {
        // Both the Intent extras and the query string are read from this one object, so without it
        // the click does nothing at all.
        JSONObject jsonObject = detailContext.getDetailData().getJSONObject("tempModel");
        if(jsonObject == null){
            return;
        }
        Intent intent = new Intent();
        String sellerId = jsonObject.getString("sellerLoginId");
        String offerTitle = jsonObject.getString("offerTitle");
        intent.putExtra("offerId", detailContext.getOfferId());
        intent.putExtra("offerTitle", offerTitle);
        intent.putExtra("offerPicUrl", jsonObject.getString("defaultOfferImg"));
        intent.putExtra("offerPrice", jsonObject.getString("price"));
        intent.putExtra("offerVolume", jsonObject.getString("saledCountStr"));
        intent.putExtra("referrer", "Offerdetail");
        intent.putExtra("offerCardType", type);
        intent.putExtra("categoryId", jsonObject.getString("topCategoryId"));

        boolean isYanXuanShop = false;
        // chat target; "yx" shops chat with their own login id
        String clientId = sellerId;

        // Only an IconItemModel can switch to the yx branch; any other model keeps the seller
        // login id and gets no yx parameters.
        if(baseItemModel instanceof IconItemModel){
            IconItemModel iconItemModel = (IconItemModel) baseItemModel;
            if("yx".equals(iconItemModel.businessType)){
                isYanXuanShop = true;
                clientId = iconItemModel.yxLoginId;
            }
        }

        // Worked case: model.clientId is empty and businessType is "yx", so clientid becomes the
        // encoded yxLoginId. A non-empty model.clientId would override it even for yx shops.
        String ww_url = WW_URL + "?siteid=cnalichn&clientid="
                + Uri.encode(TextUtils.isEmpty(model.clientId) ? clientId : model.clientId);
        // Values are URL-encoded, and a missing coupon or seller user id is left out.
        String couponId = jsonObject.getString("jzCouponId");
        if (!TextUtils.isEmpty(couponId)) {
            ww_url += "&couponId=" + Uri.encode(couponId);
        }
        String sellerUserId = jsonObject.getString("sellerUserId");
        if (!TextUtils.isEmpty(sellerUserId)) {
            ww_url += "&sellerId=" + Uri.encode(sellerUserId);
        }
        // Here clientid may hold the yx login id, so the seller's login id is sent separately.
        if(isYanXuanShop){
            ww_url += "&cbuPageShowType=yanxuan";
            ww_url += "&sellerLoginId=" + Uri.encode(sellerId);
        }

        // The assembled string is parsed into a Uri and handed to the navigator together with the
        // extras built above.
        Navn.from().to(Uri.parse(ww_url), intent);
    }

}
