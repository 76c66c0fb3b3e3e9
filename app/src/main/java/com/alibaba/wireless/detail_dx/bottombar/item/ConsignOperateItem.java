/*
 * Handles the one-click consign button in the offer bottom bar. A click first needs a session id;
 * without one it starts login and stops. With complete order data it logs the click, then either
 * shows CybConsignManager or opens the picture share page. That page gets the offer, the seller,
 * the fx scene and the channel list converted to ChannelModel entries.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXOrderParamModel;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.detail_dx.model.FxChannelItem;
import com.alibaba.wireless.detail_dx.model.sku.OrderParamModel;
import com.alibaba.wireless.detail_v2.util.CybConsignManager;
import com.alibaba.wireless.share.micro.share.ShareActivity;
import com.alibaba.wireless.share.micro.share.core.ChannelModel;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一件代发
 */
public class ConsignOperateItem extends BaseUIOperateItem {

    public ConsignOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }
    @Override
    public void onItemClick(View view, Context context, BottomBarModel bottomBarModel, BaseItemModel itemModel) {
        DXOfferDetailData data = offerDetailData;
        // An empty sid counts as logged out. The click does not resume after login starts.
        if(TextUtils.isEmpty(LoginStorage.getInstance().getSid())){
            AliMemberHelper.getService().login(true);
            return;
        }
        // If the data, temp model, order param model or order param is null, the click does
        // nothing more.
        if(data != null && data.getTempModel() != null && data.getOrderParamModel() != null && data.getOrderParamModel().getOrderParam() != null){
            UTLog.pageButtonClickExt("bar_yjph", new HashMap<String, String>(1));
            DXTempModel tempModel = data.getTempModel();
            OrderParamModel orderParam = data.getOrderParamModel().getOrderParam();
            // Only bizType cybImport goes to CybConsignManager. Any other value, null included,
            // opens the share page.
            if("cybImport".equals(orderParam.getBizType())){
                onCybConsign(context, tempModel.getOfferId(), orderParam.getDisplayUrl(), orderParam.getBtnImgUrl(), orderParam.getTargetLinkUrl());
            } else {
                onNormalConsign(context, tempModel, orderParam, data);
            }
        }
    }

    private void onCybConsign(Context context, String offerId, String displayUrl, String btnImgUrl, String targetLinkUrl){
        new CybConsignManager(context, offerId, displayUrl, btnImgUrl, targetLinkUrl, "yjpu")
                .show();
    }

    private void onNormalConsign(Context context, DXTempModel tempModel, OrderParamModel orderParamModel, DXOfferDetailData data){
        // The fx scene falls back to an empty string when fxParam or its scene is missing, so the
        // share page never receives null there.
        ShareActivity.startPicShareActivityInOffer(context, tempModel.getOfferId(), tempModel.getSellerUserId(),
                orderParamModel.getFxParam() != null && !TextUtils.isEmpty(orderParamModel.getFxParam().getFxScene()) ? orderParamModel.getFxParam().getFxScene() : "",
                transferChannelModel(data));
    }

    private List<ChannelModel> transferChannelModel(DXOfferDetailData data){
        DXOrderParamModel orderParamModel = data.getOrderParamModel();
        // These null checks repeat the caller's. A null or empty channel list yields null rather
        // than an empty list.
        List<FxChannelItem> channelList = orderParamModel != null && data.getOrderParamModel().getOrderParam() != null ? data.getOrderParamModel().getOrderParam().getChannelList() : null;
        if(channelList != null && channelList.size() > 0){
            // The output keeps the input order, one entry per item. For example, two channel items
            // give two ChannelModel entries.
            List<ChannelModel> result = new ArrayList<>(channelList.size());
            for(FxChannelItem channelItem : channelList){
                final ChannelModel channelModel = transfer(data, channelItem);
                result.add(channelModel);
            }
            return result;
        }
        return null;
    }

    private ChannelModel transfer(DXOfferDetailData data, FxChannelItem fxChannelItem){
        if(fxChannelItem == null){
            return null;
        }
        // Title, ad text and channel type map to name, label and code. extra gets the temp model's
        // coupon URL when a temp model exists and is otherwise left unset.
        ChannelModel channelModel = new ChannelModel();
        channelModel.name = fxChannelItem.getTitle();
        channelModel.label = fxChannelItem.getAdvText();
        channelModel.code = fxChannelItem.getChannelType();
        if(data.getTempModel() != null){
            channelModel.extra = data.getTempModel().getApplyCouponUrl();
        }
        return channelModel;
    }

    @Override
    protected int bgColor() {
        return 0xFFFCF1EE;
    }

    @Override
    protected int textColor() {
        return 0xFFFF2900;
    }
}
