/*
 * Holds up to three feature texts, each paired with a visibility value, all marked UIField.
 */
package com.alibaba.wireless.cht.component.feature;

import android.view.View;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class FeatureVM implements ComponentData {

    @UIField
    public String feature1;
    @UIField
    public String feature2;
    @UIField
    public String feature3;

    /**
     * Each visibility starts as View.GONE, so its feature stays hidden until the field is set to
     * another value such as View.VISIBLE.
     */
    @UIField
    public int feature1Show = View.GONE;
    @UIField
    public int feature2Show = View.GONE;
    @UIField
    public int feature3Show = View.GONE;
}
