/*
 * Accepts an offer for the guarantee component only when it carries a non-empty guarantee list,
 * and exposes that list through a public field.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferGuaranteeModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;

import java.util.List;

public class XinBaoData implements ComponentData<OfferModel> {
    /**
     * Null until init first succeeds; a later failed init keeps the earlier list.
     */
    public List<OfferGuaranteeModel> list = null;

    @Override
    public boolean init(OfferModel t) {
        // An empty guarantee list rejects the component and leaves list null.
        if (t.getGuaranteeLogoList() == null || t.getGuaranteeLogoList().isEmpty()) {
            return false;
        }
        this.list = t.getGuaranteeLogoList();
        return true;
    }
}
