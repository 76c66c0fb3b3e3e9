/*
 * Builds the member-rights VM from the offer's member right model. The rights description becomes
 * the sub text, and the icon and title are copied along with visibility flags.
 */
package com.alibaba.wireless.detail_v2.component.viprights;

import android.text.TextUtils;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class VipRightsConverter implements Converter<OfferModel, VipRightsVM> {
    @Override
    public VipRightsVM convert(OfferModel input) throws Exception {
        // A missing model or an empty description throws, so no component is built. The icon and
        // title may be empty, and are then flagged as hidden.
        if (input.getOfferMemberRightModel() == null
                || TextUtils.isEmpty(input.getOfferMemberRightModel().getRightDesc())) {
            throw new Exception();
        }

        VipRightsVM result = new VipRightsVM();
        result.subText = input.getOfferMemberRightModel().getRightDesc();
        result.icon = input.getOfferMemberRightModel().getMemberIcon();
        result.mainText = input.getOfferMemberRightModel().getMemberTitle();
        result.iconVisible = !TextUtils.isEmpty(input.getOfferMemberRightModel().getMemberIcon());
        result.mainTextVisible = !TextUtils.isEmpty(input.getOfferMemberRightModel().getMemberTitle());
        return result;
    }
}
