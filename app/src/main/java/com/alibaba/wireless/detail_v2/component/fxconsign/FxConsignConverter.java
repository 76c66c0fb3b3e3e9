/*
 * Builds the FxConsignVM for an offer's consignment section from its FxConsignModel, base data,
 * temporary activity and order parameters. Seller, offer, activity and distribution values are
 * optional and stay null when their source is absent, but a missing consign model or channel list
 * makes the method throw.
 */
package com.alibaba.wireless.detail_v2.component.fxconsign;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.fxconsign.FxChannelItem;
import com.alibaba.wireless.detail_v2.netdata.offer.fxconsign.FxConsignModel;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.List;

public class FxConsignConverter implements Converter<OfferModel, FxConsignVM> {
    @Override
    public FxConsignVM convert(OfferModel offerModel) throws Exception {
        FxConsignVM vm = new FxConsignVM();
        vm.setOfferModel(offerModel);

        FxConsignModel consignModel = offerModel.getFxConsignModel();
        if (offerModel.getBaseDataModel() != null) {
            vm.setSellerId(offerModel.getBaseDataModel().getUserId());
            // The offer id is turned into a string by concatenation with an empty string.
            vm.setOfferId(offerModel.getBaseDataModel().getOfferId() + "");
        }

        if (offerModel.getTempActivityModel() != null && offerModel.getTempActivityModel().getConsignActivity() != null) {
            vm.setActivityUrl(offerModel.getTempActivityModel().getConsignActivity().getApplyCouponUrl());
        }

        // This check comes after the id and activity setters, so those values are thrown away with
        // the view model when it fails.
        if (consignModel == null || consignModel.getChannelList() == null) {
            throw new Exception();
        }

        List<FxChannelItem> items = consignModel.getChannelList();
        vm.setChannelItems(items);
        // Up to three channel names fill the fixed slots; extra channels keep only their place in
        // channelItems. Example: two channels make slots 1 and 2 visible, while slot 3 stays GONE
        // with null text.
        int size = items.size();
        if (size >= 1) {
            vm.itemText1 = items.get(0)
                .getName();
            vm.itemVisibility1 = View.VISIBLE;
        }

        if (size >= 2) {
            vm.itemText2 = items.get(1)
                .getName();
            vm.itemVisibility2 = View.VISIBLE;

        }

        if (size >= 3) {
            vm.itemText3 = items.get(2)
                .getName();
            vm.itemVisibility3 = View.VISIBLE;
        }

        vm.btnIcon = consignModel.getBtnIcon();
        vm.btnDesc = consignModel.getBtnDesc();

        // hasCoupon depends only on whether a button icon is present.
        if (!TextUtils.isEmpty(consignModel.getBtnIcon())) {
            vm.hasCoupon = true;
        } else {
            vm.hasCoupon = false;
        }

        vm.activityDesc = consignModel.getActivityDesc();
        vm.setBizType(consignModel.getBizType());
        vm.setDisplayUrl(consignModel.getDisplayUrl());
        vm.setBtnImgUrl(consignModel.getBtnImgUrl());
        vm.setTargetLinkUrl(consignModel.getTargetLinkUrl());
        vm.setDisplayInfo(consignModel.getActivityDetails());
        if (offerModel.getOrderParamModel() != null) {
            vm.setFxParam(offerModel.getOrderParamModel().getFxParam());
        }
        return vm;
    }
}
