/*
 * Turns an OfferModel into a WydfInfoVM by reading its MemWYRightsModel, copying the link URL, the
 * guarantee and rights descriptions and the member icon URL. Conversion fails with an exception
 * when the offer has no rights model.
 */
package com.alibaba.wireless.detail_v2.component.wydjinfo;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.fxconsign.MemWYRightsModel;
import com.alibaba.wireless.roc.converter.Converter;

public class WydfInfoConverter implements Converter<OfferModel, WydfInfoVM> {
    @Override
    public WydfInfoVM convert(OfferModel offerModel) throws Exception {
        WydfInfoVM vm = new WydfInfoVM();
        MemWYRightsModel wyRightsModel = offerModel.getMemWYRightsModel();
        if (wyRightsModel == null) {
            throw new Exception();
        }
        vm.setLinkUrl(wyRightsModel.getLinkUrl());
        vm.desc = wyRightsModel.getEnsureDesc();
        vm.subDesc = wyRightsModel.getRightsDesc();
        vm.iconUrl = wyRightsModel.getMemberIcon();
        // A null or empty icon URL gives View.GONE; any other value gives VISIBLE.
        vm.iconVisiable = TextUtils.isEmpty(vm.iconUrl) ? View.GONE : View.VISIBLE;
        return vm;
    }
}
