/*
 * Has the same fields as HomeBannerPOJO, except that the banner list is not held directly: it sits
 * one level down at dynamicSection.list, and the @POJOField marker goes on that nested object.
 */
package com.alibaba.wireless.home.component.banner.data;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.v9.network.CategoryConfig;
import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class HomeBannerPOJOV9 implements ComponentData {
    @POJOField
    public DynamicSectionHomeBanner dynamicSection;
    public List productQuantity;
    public List searchlink;
    public CategoryConfig staticPromotionConfig;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
        Dog.watch(45, "com.alibaba.wireless:divine_roc");
    }
}
