/*
 * Holds the logistics section's strings, each marked with @UIField.
 */
package com.alibaba.wireless.cht.component.logistics;

import android.view.View;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class ChtLogisticsVM implements ComponentData{

    @UIField
    public String location;

    @UIField
    public String fareDesc;

    @UIField
    public String desc;

    /**
     * Starts as View.GONE, so the description stays hidden until a caller sets it visible.
     */
    @UIField
    public int descShow = View.GONE;

}
