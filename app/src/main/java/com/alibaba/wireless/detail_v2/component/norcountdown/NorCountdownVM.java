/*
 * Holds the data for the countdown component: the offer's OfferAcInfoModel and an optional
 * background color from the big-promotion model. init fills both from an OfferModel and reports
 * whether a countdown should be shown. The component reads both fields through the getters.
 */
package com.alibaba.wireless.detail_v2.component.norcountdown;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferAcInfoModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.data.ComponentData;

public class NorCountdownVM implements ComponentData {

    private OfferAcInfoModel mOfferAcInfoModel;

    private String activityBackColor;


    /**
     * Returns true only when the countdown is greater than zero; for example, a countdown of 0 or
     * -5 gives false. The background color stays null when there is no big-promotion model.
     * offerModel and its OfferAcInfoModel must be non-null by the time the OfferAcInfoModel is
     * read.
     */
    public boolean init(OfferModel offerModel){
        if (offerModel!=null&&offerModel.getBigPromModel()!=null){
            activityBackColor = offerModel.getBigPromModel().getActivityBackColor();
        }

        this.mOfferAcInfoModel = offerModel.getOfferAcInfoModel();
        if (this.mOfferAcInfoModel.getCountdown()>0){
            return true;
        }else{
            return false;
        }
    }

    public OfferAcInfoModel getOfferAcInfoModel() {
        return mOfferAcInfoModel;
    }

    public void setOfferAcInfoModel(OfferAcInfoModel mOfferAcInfoModel) {
        this.mOfferAcInfoModel = mOfferAcInfoModel;
    }

    public String getActivityBackColor() {
        return activityBackColor;
    }

    public void setActivityBackColor(String activityBackColor) {
        this.activityBackColor = activityBackColor;
    }
}
