/*
 * Holds the data bound to the banner component: its item list, which may be null or empty, in
 * which case the component hides itself.
 */
package com.alibaba.wireless.anchor.publish.component.banner.data;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class LiveBannerPOJO implements ComponentData {
    @UIField
    public List<LiveBannerItemPOJO> list;
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(45, "com.alibaba.wireless:divine_roc");
    }
}
