/*
 * Turns the offer's trade data list into a TradeDataVM, with one item VM per entry and visibility
 * flags for three columns.
 */
package com.alibaba.wireless.detail_v2.component.tradedata;

import android.view.View;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.TradeDataItem;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.ArrayList;
import java.util.List;

public class TradeDataConverter implements Converter<OfferModel, TradeDataVM> {
    @Override
    public TradeDataVM convert(OfferModel input) throws Exception {
        List<TradeDataItem> itemList = input.getDataList();
        // Throwing on a null or empty list stops the component from being built when there is
        // nothing to show.
        if (itemList == null || itemList.isEmpty()) {
            throw new Exception();
        }

        TradeDataVM result = new TradeDataVM();

        result.tradeData = new ArrayList<>();
        for (TradeDataItem item : itemList) {
            TradeDataItemVM tradeDataItemVM = new TradeDataItemVM(item);
            result.tradeData.add(tradeDataItemVM);
        }

        int dataSize = result.tradeData.size();
        // Column n is VISIBLE when there are at least n items, and INVISIBLE otherwise so it keeps
        // its space. With two items, only columns 1 and 2 show.
        result.showDataColumn1 = dataSize >= 1 ? View.VISIBLE : View.INVISIBLE;
        result.showDataColumn2 = dataSize >= 2 ? View.VISIBLE : View.INVISIBLE;
        result.showDataColumn3 = dataSize >= 3 ? View.VISIBLE : View.INVISIBLE;

        return result;
    }
}
