/*
 * Takes the diversion view model the offer already carries and checks that link, title, icon and
 * price are non-empty. It then prepares the model for display: the price gets a ¥ prefix, the
 * subtitle is split around a fixed marker word into three parts, and the offer id is copied in.
 * Every failure, a missing field or a malformed subtitle, surfaces as a NullPointerException.
 */
package com.alibaba.wireless.detail_v2.component.cyb;

import android.text.TextUtils;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class CybUserConvert implements Converter<OfferModel, CybUserComponentVM> {
    @Override
    public CybUserComponentVM convert(OfferModel offerModel) throws Exception {


        CybUserComponentVM cybUserComponentVM = offerModel.getMsDiversionModel();

        if (cybUserComponentVM == null) {
            throw new NullPointerException();
        }
        if (TextUtils.isEmpty(cybUserComponentVM.getLinkUrl())) {
            throw new NullPointerException();
        }
        if (TextUtils.isEmpty(cybUserComponentVM.getTitle())) {
            throw new NullPointerException();
        }
        if (TextUtils.isEmpty(cybUserComponentVM.getIconImg())) {
            throw new NullPointerException();
        }
        if (TextUtils.isEmpty(cybUserComponentVM.getPrice())) {
            throw new NullPointerException();
        }

        try {
            cybUserComponentVM.setPrice("¥" + cybUserComponentVM.getPrice());
            // A subtitle without the marker gives a one-element array, so subs[1] throws and the
            // catch turns it into a NullPointerException. A null subtitle fails the same way, and
            // text after a second marker is dropped.
            String[] subs = cybUserComponentVM.getSubTitle().split("采源宝");
            cybUserComponentVM.setSubTitle1(subs[0]);
            cybUserComponentVM.setSubTitle2("采源宝");
            cybUserComponentVM.setSubTitle3(subs[1]);
            cybUserComponentVM.setOfferId(offerModel.getBaseDataModel().getOfferId());
            return cybUserComponentVM;
        } catch (Exception e) {
            throw new NullPointerException();
        }

    }
}
