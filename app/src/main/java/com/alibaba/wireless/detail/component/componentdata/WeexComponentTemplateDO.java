/*
 * Carries a template for a weex component. init ignores the offer and returns false, so the
 * template must be supplied through setComponentTemplateDO rather than derived from offer data.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.roc.model.ComponentTemplateDO;

/**
 * weex组件
 */
public class WeexComponentTemplateDO implements ComponentData<OfferModel> {

    private ComponentTemplateDO mComponentTemplateDO;
    @Override
    public boolean init(OfferModel offer) {
        return false;
    }

    public ComponentTemplateDO getComponentTemplateDO() {
        return mComponentTemplateDO;
    }

    public void setComponentTemplateDO(ComponentTemplateDO componentTemplateDO) {
        mComponentTemplateDO = componentTemplateDO;
    }
}
