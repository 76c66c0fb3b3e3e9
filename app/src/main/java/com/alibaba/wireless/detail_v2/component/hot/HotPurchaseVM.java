/*
 * Holds the icon and text strings for the hot purchase component, each marked @UIField.
 */
package com.alibaba.wireless.detail_v2.component.hot;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class HotPurchaseVM implements ComponentData {

    @UIField
    public String icon;

    @UIField
    public String text;

}
