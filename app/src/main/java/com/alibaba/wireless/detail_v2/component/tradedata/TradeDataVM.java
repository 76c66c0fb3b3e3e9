/*
 * Holds the trade data component's state: a list of item models, three column visibility values
 * that start hidden, and an offer id that carries no UI annotation.
 */
package com.alibaba.wireless.detail_v2.component.tradedata;

import android.view.View;

import com.alibaba.wireless.mvvm.util.POJOListField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class TradeDataVM implements ComponentData {
    @POJOListField
    public List<TradeDataItemVM> tradeData;

    /**
     * View.INVISIBLE hides a column but keeps its layout space; columns 2 and 3 start with the
     * same value.
     */
    @UIField
    public int showDataColumn1 = View.INVISIBLE;

    @UIField
    public int showDataColumn2 = View.INVISIBLE;

    @UIField
    public int showDataColumn3 = View.INVISIBLE;

    private long offerId;

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }
}
