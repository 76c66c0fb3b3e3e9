/*
 * Lists industry-block cells by taking items from tradeList and creating one CustomTradeComponent
 * per item. Every cell shares one industryCache, so exposure state per trace id outlives
 * individual cell instances. The cache is created before loadData() is called.
 */
package com.alibaba.wireless.v5.newhome.component.custom;

import android.content.Context;

import com.alibaba.wireless.v5.newhome.roc.mvvm.BaseListComponent;
import com.alibaba.wireless.v5.newhome.roc.mvvm.BaseMVVMComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomTradeListComponent extends BaseListComponent<CustomTradeListPOJO,CustomTradePOJO> {

    private Map<String, Boolean> industryCache;

    public CustomTradeListComponent(Context context) {
        super(context);
        industryCache = new HashMap<String, Boolean>();
        loadData();
    }

    @Override
    public Class<CustomTradeListPOJO> getTransferClass() {
        return CustomTradeListPOJO.class;
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
    }

    @Override
    public List<CustomTradePOJO> buildItemData(CustomTradeListPOJO data) {
        // Reads mData rather than the data argument.
        return mData.tradeList;
    }

    @Override
    protected BaseMVVMComponent createCellComponent(CustomTradePOJO itemData) {
        // Passes the same cache map to every cell.
        return new CustomTradeComponent(mContext, industryCache);
    }

    @Override
    public String getScope() {
        return "fl_custom_trade_list";
    }
}
