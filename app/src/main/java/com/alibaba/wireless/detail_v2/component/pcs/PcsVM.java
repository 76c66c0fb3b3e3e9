package com.alibaba.wireless.detail_v2.component.pcs;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * Minimum-quantity line data: the text shown (the start amount and its unit).
 */
public class PcsVM implements ComponentData {

    @UIField
    public String pcs;
}
