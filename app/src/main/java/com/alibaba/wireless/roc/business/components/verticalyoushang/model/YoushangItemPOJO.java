/*
 * Holds one company entry for binding: company name, medalNum, three product slots with image,
 * link and raw price, and the "1"-style flags isBaoZhang and isYanchang. Members marked with
 * UIField are exposed to the view under their name or bindKey. The flag strings reach the view as
 * booleans, and prices reach it with a yuan prefix, through methods.
 */
package com.alibaba.wireless.roc.business.components.verticalyoushang.model;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * 优商
 *
 */
public class YoushangItemPOJO implements ComponentData {

    @UIField
    public String medalNum;

    public String isYanchang;

    @UIField
    public String product1Image;
    @UIField
    public String product1Link;
    public String product1Price;

    @UIField
    public String product2Image;
    @UIField
    public String product2Link;
    public String product2Price;

    @UIField
    public String product3Image;
    @UIField
    public String product3Link;
    public String product3Price;

    @UIField
    public String companyName;

    public String isBaoZhang;

    @UIField(bindKey="displayBaoZhang")
    public boolean displayBaoZhang(){
        // Only the exact string "1" yields true; null, empty, "0" or "true" all give false, and
        // the isEmpty check runs first so equals is never called on null.
        return !TextUtils.isEmpty(isBaoZhang) && isBaoZhang.equals("1") ? true : false;
    }

    @UIField(bindKey="displayYanchang")
    public boolean displayYanchang(){
        return !TextUtils.isEmpty(isYanchang) && isYanchang.equals("1") ? true : false;
    }

    @UIField(bindKey="product1Price")
    public String getProduct1Price(){
        // Raw product1Price has no UIField, so this getter supplies the product1Price key: "12.5"
        // becomes "￥12.5", while null or empty binds as "" instead of a lone "￥".
        return TextUtils.isEmpty(product1Price) ? "" : "￥" + product1Price;
    }

    @UIField(bindKey="product2Price")
    public String getProduct2Price(){
        return TextUtils.isEmpty(product2Price) ? "" : "￥" + product2Price;
    }

    @UIField(bindKey="product3Price")
    public String getProduct3Price(){
        return TextUtils.isEmpty(product3Price) ? "" : "￥" + product3Price;
    }

}
