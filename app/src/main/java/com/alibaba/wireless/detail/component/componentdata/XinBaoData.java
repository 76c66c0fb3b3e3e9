/*
 * Exposes the offer's guarantee logo list for the guarantee block and reports the block as
 * showable only when that list is non-empty.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferGuaranteeModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;

import java.util.List;

/**
 * 新保数据
 */
public class XinBaoData implements ComponentData<OfferModel> {

    public List<OfferGuaranteeModel> list;

    @Override
    public boolean init(OfferModel offer) {
        boolean res = false;
        // A null or empty list leaves list untouched and makes init return false. init expects a
        // non-null offer.
        if (offer.getGuaranteeLogoList() != null && !offer.getGuaranteeLogoList().isEmpty()) {
            res = true;
            list = offer.getGuaranteeLogoList();
        }
        return res;
    }


}
