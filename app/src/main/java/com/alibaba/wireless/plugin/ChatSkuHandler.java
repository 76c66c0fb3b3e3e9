/*
 * Bridge handler that answers "skuData" with offer and SKU details taken from the shared
 * ChatSkuInfoManager. Each call must first be accepted by super.execute; it then stores the
 * callback and copies the manager's offer data, bucket id and auto-show flag into fields. With
 * offer data present, it sends a nested skuInfo.offerModel object plus flat offer, seller and
 * buyer fields; with none, it fails with an empty message. Any other accepted action returns true
 * without a reply.
 */
package com.alibaba.wireless.plugin;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;

import java.util.HashMap;
import java.util.Map;

public class ChatSkuHandler extends BaseAliWvApiPlugin {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Package-private and overwritten on every accepted call, so it holds only the latest call's
     * callback.
     */
    WVCallBackContext callback;
    /**
     * Reloaded from ChatSkuInfoManager on each call, so these three fields only mirror the
     * manager's latest values.
     */
    private boolean mAutoShow;
    private int mBucketId;
    private DXOfferDetailData mOfferDetailData;

    @Override
    public boolean execute(String action, String param, WVCallBackContext callBackContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, param, callBackContext})).booleanValue();
        } else if (!super.execute(action, param, callBackContext)) {
            return false;
        } else {
            this.callback = callBackContext;
            JSON.parseObject(param);
            this.mOfferDetailData = ChatSkuInfoManager.getInstance().getOfferDetailData();
            this.mBucketId = ChatSkuInfoManager.getInstance().getBucketId();
            this.mAutoShow = ChatSkuInfoManager.getInstance().isAutoShow();
            if ("skuData".equals(action)) {
                if (this.mOfferDetailData == null) {
                    JSAPIUtil.callbackfail(callBackContext, "");
                } else {
                    HashMap<String, Object> resultData = new HashMap<>();
                    JSONObject skuInfo = new JSONObject();
                    JSONObject offerModel = new JSONObject();
                    // orderParamModel is added only when present; offerSkuModel and baseDataModel
                    // are always put.
                    if (this.mOfferDetailData.getOrderParamModel() != null) {
                        offerModel.put("orderParamModel", this.mOfferDetailData.getOrderParamModel().getOrderParam());
                    }
                    offerModel.put("offerSkuModel", this.mOfferDetailData.getSkuModel());
                    offerModel.put("baseDataModel", this.mOfferDetailData.getTempModel());
                    skuInfo.put("offerModel", offerModel);
                    resultData.put("skuInfo", skuInfo);
                    resultData.put("is_auto_show", Boolean.valueOf(this.mAutoShow));
                    resultData.put("bucket_id", Integer.valueOf(this.mBucketId));
                    // buyer_id comes from the signed-in member service, while the seller and offer
                    // fields below come from getTempModel.
                    resultData.put("buyer_id", AliMemberHelper.getService().getUserId());
                    resultData.put("offerTitle", this.mOfferDetailData.getTempModel().getOfferTitle());
                    resultData.put("offerId", this.mOfferDetailData.getTempModel().getOfferId());
                    resultData.put("offerPicUrl", this.mOfferDetailData.getTempModel().getDefaultOfferImg());
                    resultData.put("seller_id", this.mOfferDetailData.getTempModel().getSellerUserId());
                    JSAPIUtil.callbackSucess(callBackContext, resultData);
                    // Clearing changes only this handler's copy; the next execute reloads the flag
                    // from ChatSkuInfoManager.
                    if (this.mAutoShow) {
                        this.mAutoShow = false;
                    }
                }
            }
            return true;
        }
    }
}
