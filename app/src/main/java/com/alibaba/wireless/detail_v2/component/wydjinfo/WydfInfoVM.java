/*
 * Carries the card's display data. The UIField values feed the layout, while linkUrl is unmarked
 * and read through its getter on click.
 */
package com.alibaba.wireless.detail_v2.component.wydjinfo;

import android.view.View;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class WydfInfoVM implements ComponentData {
    private String linkUrl;
    @UIField
    public String desc;
    @UIField
    public String subDesc;
    @UIField
    public String iconUrl;
    @UIField
    public int iconVisiable = View.GONE;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
