/*
 * One banner entry whose image and url fields bind to the layout keys imgUrl and jumpUrl.
 */
package com.alibaba.wireless.roc.business.components.dplbanner.model;

import com.alibaba.wireless.mvvm.util.UIField;

public class DPLBannerItemPOJO {
    @UIField(bindKey = "imgUrl")
    public String image;
    @UIField(bindKey = "jumpUrl")
    public String url;

}
