/*
 * Extends the shared price fields with up to three price rows, each with a price, an original
 * price and a rule, and each with its own visibility flags.
 */
package com.alibaba.wireless.cht.component.price.adapter;

import android.view.View;

import com.alibaba.wireless.cht.component.price.AbsPriceVM;
import com.alibaba.wireless.mvvm.util.UIField;

public class RangeVM extends AbsPriceVM {

    @UIField
    public String price1;

    @UIField
    public String price2;

    @UIField
    public String price3;

    @UIField
    public String originPrice1;

    @UIField
    public String originPrice2;

    @UIField
    public String originPrice3;

    /**
     * The row flags default to View.INVISIBLE, not GONE, so a hidden row still keeps its space in
     * the layout.
     */
    @UIField
    public int row1Visiable = View.INVISIBLE;

    @UIField
    public int row2Visiable = View.INVISIBLE;

    @UIField
    public int row3Visiable = View.INVISIBLE;

    @UIField
    public int origin1Visiable = View.INVISIBLE;

    @UIField
    public int origin2Visiable = View.INVISIBLE;

    @UIField
    public int origin3Visiable = View.INVISIBLE;

    @UIField
    public String rule1;

    @UIField
    public String rule2;

    @UIField
    public String rule3;

    @UIField
    public int rule1Visiable = View.INVISIBLE;

    @UIField
    public int rule2Visiable = View.INVISIBLE;

    @UIField
    public int rule3Visiable = View.INVISIBLE;

    /**
     * The text size is a string with an sp unit, defaulting to 24sp.
     */
    @UIField
    public String priceTextSize = "24sp";
}
