/*
 * Data for the sample component. The two @UIField strings are bound to the layout, and the private
 * fields are read by the component when the user taps.
 */
package com.alibaba.wireless.detail_v2.component.taosample;

import com.alibaba.wireless.detail.netdata.offerdatanet.TaoSampleModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * 拍样组件viewModel
 */

public class TaoSampleVM implements ComponentData {
    /**
     * The price, stock and limit line that the converter formats.
     */
    @UIField
    public  String desc;
    /**
     * The sample model's own description, shown unchanged.
     */
    @UIField
    public String subDesc;

    /**
     * Left at 0 when the offer has no base data, because the converter then skips setting it.
     * userId stays null in the same case.
     */
    private long offerId;
    private String userId;
    private TaoSampleModel taoSampleModel;
    /**
     * Kept whole so that, after a tap, the component can fetch the sample SKU model to send to the
     * selection screen.
     */
    private OfferModel offerModel;

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public TaoSampleModel getTaoSampleModel() {
        return taoSampleModel;
    }

    public void setTaoSampleModel(TaoSampleModel taoSampleModel) {
        this.taoSampleModel = taoSampleModel;
    }

    public OfferModel getOfferModel() {
        return offerModel;
    }

    public void setOfferModel(OfferModel offerModel) {
        this.offerModel = offerModel;
    }
}
