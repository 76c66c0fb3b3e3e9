/*
 * Component data holding the market content tabs as a list.
 */
package com.alibaba.wireless.categoryplus;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class MarketContentTabDo implements ComponentData {
    public List<MarketContentTabItem> list;
}
