/*
 * Accepts an offer for the pre-book section only when its pre-book model exists and both its send
 * and payment deadlines are non-empty, and keeps that model for the component.
 */
package com.alibaba.wireless.detail.component.book;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.book.PreBookModel;

public class PreBookComponentData implements ComponentData<OfferModel>{

    private PreBookModel mPreBookModel;

    @Override
    public boolean init(OfferModel offerModel) {

        boolean status = offerModel != null && offerModel.getPreBookModel() != null
                && !TextUtils.isEmpty(offerModel.getPreBookModel().getSendDeadLine())
                && !TextUtils.isEmpty(offerModel.getPreBookModel().getPayDeadLine());
        // The stored model is only assigned on success, so a failed init after a successful one
        // leaves the earlier model in place.
        if(status){
            mPreBookModel = offerModel.getPreBookModel();
        }
        return status;

    }

    public PreBookModel getPreBookModel(){
        return mPreBookModel;
    }
}
