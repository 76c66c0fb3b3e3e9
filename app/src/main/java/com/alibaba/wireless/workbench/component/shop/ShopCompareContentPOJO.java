/*
 * One metric cell in the shop-compare grid. WorkbenchShopCompareCard builds three of these on each
 * bind and fills them through set().
 */
package com.alibaba.wireless.workbench.component.shop;

import com.alibaba.wireless.mvvm.OBField;

public class ShopCompareContentPOJO {
    public OBField<Integer> information_icon = new OBField<>();
    public OBField<String> information_title = new OBField<>();
    public OBField<String> type1 = new OBField<>();
    public OBField<String> number = new OBField<>();
    public OBField<Integer> numberColor = new OBField<>();
    public OBField<String> type2 = new OBField<>();
    public OBField<String> type3 = new OBField<>();
    public OBField<Integer> percentage_type = new OBField<>();
    /**
     * Starts at 0, which is View.VISIBLE. The card only overwrites it when both the count and the
     * diff are present, so the "-" placeholder stays visible.
     */
    public OBField<Integer> percentage_visibility = new OBField<>(0);
    public OBField<String> percentage = new OBField<>();
}
