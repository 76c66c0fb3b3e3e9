/*
 * Holds one site choice as plain public values: an integer site code, a text description and a
 * drawable resource id, all set by the constructor.
 */
package com.ali.user.mobile.app.constant;

import androidx.annotation.DrawableRes;

import com.alibaba.wireless.belrevia.Dog;

public class SiteDescription {
    public int site;
    public String desc;
    @DrawableRes
    public int iconRes;

    static {
        Dog.watch(275, "com.ali.user.sdk:aliusersdk");
    }

    public SiteDescription(int site,String desc,@DrawableRes int iconRes){
        this.site = site;
        this.desc = desc;
        this.iconRes = iconRes;
    }
}
