/*
 * Holds a section title's data. It picks a coupon or member icon from the coupon flag and exposes
 * the title under the name binding key.
 */
package com.alibaba.wireless.favorite.coupon.component.title;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class TitlePOJO implements ComponentData {

    public String title;
    public boolean coupon;

    @UIField(bindKey = "icon")
    public int getIcon() {
        if (coupon) {
            return R.drawable.fav2018_icon_coupon;
        }
        return R.drawable.fav2018_icon_member;
    }

    @UIField(bindKey = "name")
    public String getName() {
        return title;
    }
}
