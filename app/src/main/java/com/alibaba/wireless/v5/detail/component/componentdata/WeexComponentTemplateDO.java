/*
 * Wraps one component template for an offer, which is set and read through its accessors.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.library.widget.crossui.component.model.ComponentTemplateDO;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;

public class WeexComponentTemplateDO implements ComponentData<OfferModel> {

    private ComponentTemplateDO mComponentTemplateDO;

    @Override
    public boolean init(OfferModel offerModel) {
        // Always returns false and ignores the offer; the template can only come in through
        // setComponentTemplateDO.
        return false;
    }

    public ComponentTemplateDO getComponentTemplateDO() {
        return mComponentTemplateDO;
    }

    public void setComponentTemplateDO(ComponentTemplateDO componentTemplateDO) {
        mComponentTemplateDO = componentTemplateDO;
    }
}
