/*
 * Adds a single price, its original price, a minimum-scale price and a rule to the shared price
 * fields.
 */
package com.alibaba.wireless.cht.component.price.adapter;

import android.view.View;

import com.alibaba.wireless.cht.component.price.AbsPriceVM;
import com.alibaba.wireless.mvvm.util.UIField;

public class SingleSectionVM extends AbsPriceVM {

    @UIField
    public String price;

    @UIField
    public String originPrice;

    @UIField
    public String minScalePrice;

    @UIField
    public String rule;

    /**
     * Starts as View.GONE, like minScaleVisibility, so both take no layout space until set.
     */
    @UIField
    public int ruleVisibility = View.GONE;

    @UIField
    public int minScaleVisibility = View.GONE;

    @UIField
    public String priceTextSize = "24sp";

}
