/*
 * Banner data whose @UIField members (logo, three key texts, jump text and their visibility flags)
 * are marked for binding. linkUrl has no @UIField.
 */
package com.alibaba.wireless.cht.component.banner;

import android.view.View;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class ChtBannerVM implements ComponentData {

    @UIField
    public String logoUrl;

    @UIField
    public String key1;

    @UIField
    public String key2;

    @UIField
    public String key3;

    @UIField
    public String jumpText;

    public String linkUrl;


    /**
     * Each flag starts as View.VISIBLE, so a key text shows unless its flag is changed.
     */
    @UIField
    public int key1Show = View.VISIBLE;

    @UIField
    public int key2Show = View.VISIBLE;

    @UIField
    public int key3Show = View.VISIBLE;





}
