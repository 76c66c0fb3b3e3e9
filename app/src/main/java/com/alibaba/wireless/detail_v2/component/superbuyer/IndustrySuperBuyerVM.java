/*
 * Public-field data holder of five strings; four carry @UIField, while url carries none and is
 * read or set directly.
 */
package com.alibaba.wireless.detail_v2.component.superbuyer;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class IndustrySuperBuyerVM implements ComponentData {

    @UIField
    public String icon;
    @UIField
    public String price;
    @UIField
    public String desc;
    @UIField
    public String dredge;
    public String url;
}
