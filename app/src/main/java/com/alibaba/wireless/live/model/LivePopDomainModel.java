/*
 * Converts a LivePopModel into a LivePopPOJO for the live pop-up view by copying the pop-up's
 * cover image, link, icon, coupon amount and offer details, and by deriving visibility values from
 * network type and coupon presence.
 */
package com.alibaba.wireless.live.model;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.live.LivePopModel;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.NetWorkUtils;

public class LivePopDomainModel extends BaseModelSupport {

    @Override
    public Object transferData(Object pojo) {
        // The cast requires a LivePopModel and throws ClassCastException otherwise.
        LivePopModel livePopModel = (LivePopModel) pojo;
        LivePopPOJO livePopPOJO = new LivePopPOJO();
        // Without popUpData, an empty LivePopPOJO is returned, with strings left null and
        // playVisible left unset.
        if(livePopModel.popUpData != null) {
            livePopPOJO.bgImgUrl = livePopModel.popUpData.coverImg;
            livePopPOJO.linkUrl = livePopModel.popUpData.linkUrl;
            livePopPOJO.liveIcon = livePopModel.popUpData.liveIcon;
            livePopPOJO.couponPrice = livePopModel.popUpData.couponMoney;
            // The play indicator is hidden only when the network type string is "wifi"; any other
            // value shows it.
            livePopPOJO.playVisible.set("wifi".equals(NetWorkUtils.getNetworkType(AppUtil.getApplication())) ? View.GONE : View.VISIBLE);
            // The coupon shows only when couponMoney is non-null and non-empty.
            livePopPOJO.couponVisible = TextUtils.isEmpty(livePopModel.popUpData.couponMoney) ? View.GONE : View.VISIBLE;
            if(livePopModel.popUpData.offer != null) {
                livePopPOJO.offerImageUrl = livePopModel.popUpData.offer.mainPic;
                // Example: curIndex 2 and allNum 5 give "2/5".
                livePopPOJO.offerImageCornerText = livePopModel.popUpData.offer.curIndex + "/" + livePopModel.popUpData.offer.allNum;
                livePopPOJO.offerTitle = livePopModel.popUpData.offer.title;
                livePopPOJO.price = livePopModel.popUpData.offer.price;
            }
        }
        return livePopPOJO;
    }
}
