package com.alibaba.wireless.detail_v2.component.privateprice;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * Private-price line data: the description shown.
 */
public class PrivatePriceVM implements ComponentData {

    @UIField
    public String desc;
}
