/*
 * Data holder for a banner component, carrying typed banner items and two raw lists.
 */
package com.alibaba.wireless.category.component.banner;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class HomeBannerPOJO implements ComponentData {

    @UIField
    public List<BannerItemPOJO> list;
    public List productQuantity;
    public List searchlink;

}
