/*
 * Carries the banner component's data: the @UIField-marked item list plus raw product-quantity and
 * search-link lists and a static promotion config, and implements ComponentData so it can act as a
 * component's data.
 */
package com.alibaba.wireless.home.component.banner.data;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.v9.network.CategoryConfig;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class HomeBannerPOJO implements ComponentData{
    @UIField
    public List<BannerItemPOJO> list;
    public List productQuantity;
    public List searchlink;
    public CategoryConfig staticPromotionConfig;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
        Dog.watch(45, "com.alibaba.wireless:divine_roc");
    }
}
