/*
 * Finds the add-to-cart entry in the offer's operate bar and exposes its label and whether it can
 * be clicked; init succeeds only when such an entry exists.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;

import java.util.List;

public class AddCartData implements ComponentData<OfferModel> {

    public String text = "";
    public boolean  clickable = false;
    private OfferOperateBar mBarModel;
    public OfferModel offer;

    @Override
    public boolean init(OfferModel offermodel) {

        offer = offermodel;

        // offermodel is dereferenced here without a check, so callers must pass a non-null offer.
        List<OfferOperateBar> myList = offer.getOfferOperateBar();
        if (myList != null) {
            for (OfferOperateBar bar : myList) {

                // The first matching entry wins and later entries of the same type are ignored;
                // putting the constant first means a null type simply fails to match.
                if ("addCart".equals(bar.getType())) {
                    mBarModel = bar;
                    text = bar.getName();
                    // Greyed buttons are not clickable; when no entry matches, text and clickable
                    // keep their defaults of "" and false.
                    clickable = bar.isGrey() ? false : true;
                    return true;
                }

            }
        }

        return false;
    }

    public OfferModel getOfferModel() {
        return offer;
    }

    public OfferOperateBar getmBarModel() {
        return mBarModel;
    }

}
