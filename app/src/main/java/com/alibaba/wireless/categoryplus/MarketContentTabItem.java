/*
 * One tab entry of component data, with a name and tab type.
 */
package com.alibaba.wireless.categoryplus;

import com.alibaba.wireless.roc.data.ComponentData;

public class MarketContentTabItem implements ComponentData {
    public String name;
    public String tabType;
}
