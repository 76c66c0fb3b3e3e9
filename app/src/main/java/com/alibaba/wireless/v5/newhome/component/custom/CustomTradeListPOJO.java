/*
 * Top-level list data, one CustomTradePOJO per industry-block cell.
 */
package com.alibaba.wireless.v5.newhome.component.custom;

import com.alibaba.wireless.v5.roc.data.ComponentData;

import java.util.List;

public class CustomTradeListPOJO implements ComponentData {
    public List<CustomTradePOJO> tradeList;
}
