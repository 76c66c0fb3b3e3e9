/*
 * Component data for the banner, whose list of entries binds to the layout key bannerList.
 */
package com.alibaba.wireless.roc.business.components.dplbanner.model;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class DPLBannerPOJO implements ComponentData {
    @UIField(bindKey = "bannerList")
    public List<DPLBannerItemPOJO> pic;
}
