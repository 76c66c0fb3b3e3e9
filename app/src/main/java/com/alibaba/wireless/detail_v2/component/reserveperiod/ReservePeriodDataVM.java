/*
 * Holds reserve-period component data: an offer id with its getter and setter, a list of period
 * items marked as a POJO list, and three column visibility flags.
 */
package com.alibaba.wireless.detail_v2.component.reserveperiod;

import android.view.View;

import com.alibaba.wireless.mvvm.util.POJOListField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class ReservePeriodDataVM implements ComponentData{
    private long offerId;

    @POJOListField
    public List<ReservePeriodDataItemVM> periodData;

    /**
     * Each flag holds a View visibility constant and starts as INVISIBLE, so a column stays hidden
     * until its flag is set.
     */
    @UIField
    public int showDataColumn1 = View.INVISIBLE;
    @UIField
    public int showDataColumn2 = View.INVISIBLE;
    @UIField
    public int showDataColumn3 = View.INVISIBLE;

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }
}
