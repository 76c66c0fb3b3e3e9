/*
 * Carries the service component's data: the full guarantee list for the popup, three @UIField text
 * and visibility pairs bound to the layout, and the base data used for the offerId in click logs.
 */
package com.alibaba.wireless.detail_v2.component.offerservice;

import android.view.View;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferGuaranteeModel;
import com.alibaba.wireless.detail_v2.netdata.offer.BaseDataModel;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class OfferServiceVM implements ComponentData {
    private List<OfferGuaranteeModel> offerServices;
    @UIField
    public String itemText1;
    @UIField
    public int itemVisibility1 = View.INVISIBLE;
    @UIField
    public String itemText2;
    @UIField
    public int itemVisibility2 = View.INVISIBLE;
    @UIField
    public String itemText3;
    @UIField
    public int itemVisibility3 = View.INVISIBLE;
    private BaseDataModel baseDataModel;

    public List<OfferGuaranteeModel> getOfferServices() {
        return offerServices;
    }

    public void setOfferServices(List<OfferGuaranteeModel> offerServices) {
        this.offerServices = offerServices;
    }

    public void setBaseDataModel(BaseDataModel baseDataModel) {
        // Substitutes an empty model for null so later getBaseDataModel calls do not return null;
        // before this setter runs, the field is still null.
        this.baseDataModel = baseDataModel == null ? new BaseDataModel() : baseDataModel;
    }

    public BaseDataModel getBaseDataModel() {
        return baseDataModel;
    }
}
