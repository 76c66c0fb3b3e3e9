/*
 * Holds the list of banner items carried inside a dynamic section, with that list marked by
 * @UIField.
 */
package com.alibaba.wireless.home.component.banner.data;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

public class DynamicSectionHomeBanner {
    @UIField
    public List<BannerItemPOJO> list;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }
}
