/*
 * Holds the data for one bottom-bar button. init stores the offer, then scans the offer's
 * operate-bar list for the first entry whose type equals the subclass's btnType(). On a match it
 * copies that entry's name, price, grey state and list position into the public fields and returns
 * true. Otherwise it returns false.
 */
package com.alibaba.wireless.detail_v2.bottombar;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.util.ChtUtils;
import com.alibaba.wireless.detail_v2.util.plugin.ODModelInterface;

import java.util.List;

public abstract class BaseBtnData implements ComponentData<OfferModel>,ODModelInterface {
    public boolean isChtOffer;
    public String text = "";
    public String price;
    public boolean clickable = false;
    private OfferOperateBar mBarModel;
    public OfferModel offerModel;
    public int index = 0;


    @Override
    public boolean init(OfferModel data) {
        offerModel = data;
        isChtOffer = ChtUtils.isChtOffer(offerModel);
        List<OfferOperateBar> offerOperateBars = offerModel.getOfferOperateBar();
        if (offerOperateBars == null) {
            return false;
        }
        for (OfferOperateBar bar : offerOperateBars) {
            String barType = bar.getType();
            if (barType.equals(btnType())) {
                mBarModel = bar;
                this.text = bar.getName();
                // A bar price of "12.5" becomes "¥12.5"; an empty price leaves price as it was,
                // which is null on a fresh instance.
                if (!TextUtils.isEmpty(bar.getPrice())) {
                    price = "¥" + bar.getPrice();
                }
                clickable = !bar.isGrey();
                // indexOf gives the first equal entry's position, which AddCartBtnComponent passes
                // to ChtUtils for styling.
                index = offerOperateBars.indexOf(bar);
                return true;
            }
        }
        return false;
    }

    public OfferOperateBar getmBarModel() {
        return mBarModel;
    }

    @Override
    public OfferModel getOfferModel() {
        return offerModel;
    }

    abstract protected String btnType();
}
