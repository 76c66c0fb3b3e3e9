/*
 * View model data holding one UIField-annotated string and an offerId kept private behind a getter
 * and setter.
 */
package com.alibaba.wireless.detail_v2.component.reserverange;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class ReserveRangeDataVM implements ComponentData {

    @UIField
    public String rangeData;

    /**
     * Stays 0 until setOfferId is called.
     */
    private long offerId;

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }
}
