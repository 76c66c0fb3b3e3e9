/*
 * Converts an offer model into the service view model. It copies the full guarantee list for the
 * popup and the names of the first three guarantees into the VM's three fixed text slots.
 */
package com.alibaba.wireless.detail_v2.component.offerservice;

import android.view.View;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferGuaranteeModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.List;

public class OfferServiceConverter implements Converter<OfferModel, OfferServiceVM> {
    @Override
    public OfferServiceVM convert(OfferModel offerModel) throws Exception {
        // A null model or a null or empty guarantee list gives the caller an exception instead of
        // a VM.
        if (offerModel == null || offerModel.getGuaranteeLogoList() == null || offerModel.getGuaranteeLogoList().isEmpty()) {
            throw new Exception();
        }
        OfferServiceVM vm = new OfferServiceVM();
        vm.setOfferServices(offerModel.getGuaranteeLogoList());
        vm.setBaseDataModel(offerModel.getBaseDataModel());
        List<OfferGuaranteeModel> list = offerModel.getGuaranteeLogoList();
        // A two-item list fills and shows slots 1 and 2, while slot 3 keeps its INVISIBLE default.
        // Items beyond the third appear only in the popup list.
        if (list != null && !list.isEmpty()) {
            if (list.size() >= 1) {
                vm.itemText1 = list.get(0).getServiceName();
                vm.itemVisibility1 = View.VISIBLE;
            }
            if (list.size() >= 2) {
                vm.itemText2 = list.get(1).getServiceName();
                vm.itemVisibility2 = View.VISIBLE;
            }
            if (list.size() >= 3) {
                vm.itemText3 = list.get(2).getServiceName();
                vm.itemVisibility3 = View.VISIBLE;
            }
        }

        return vm;
    }
}
