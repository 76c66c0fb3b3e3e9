/*
 * Finds the offer's operate bar of type "addCart". Its name becomes the button text, and clickable
 * is the opposite of its grey flag.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferOperateBar;

import java.util.List;

public class AddCartData implements ComponentData<OfferModel> {
    public OfferModel offer;
    private OfferOperateBar mBarModel;
    public String text = "";
    public boolean clickable = false;

    @Override
    public boolean init(OfferModel model) {
        boolean result = false;
        offer = model;
        // The offer must not be null. A bar with a null type is skipped.
        List<OfferOperateBar> bars = offer.getOfferOperateBar();
        if (bars != null) {
            // The first matching bar wins. With no match, text stays "", clickable stays false and
            // init returns false. Example: a grey addCart bar gives clickable false but still
            // returns true.
            for (OfferOperateBar bar : bars) {
                if ("addCart".equals(bar.getType())) {
                    mBarModel = bar;
                    text = mBarModel.getName();
                    clickable = !mBarModel.isGrey();
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public OfferModel getOfferModel() {
        return offer;
    }
    public OfferOperateBar getmBarModel(){
        return mBarModel;
    }
}
