/*
 * Plain banner entry whose public fields PickBannerOrder reads directly; only the image URL getter
 * is bound, under "bannerimage".
 */
package com.alibaba.wireless.v5.pick.model;

import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PickBannerModel implements IMTOPDataObject{

    public String imgUrl;
    public String desc;
    public String jumpUrl;

    public PickBannerModel() {
    }

    @UIField(bindKey = "bannerimage")
    public String getImgUrl() {
        return imgUrl;
    }
    public String getDesc() {
        return desc;
    }
    public String getJumpUrl() {
        return jumpUrl;
    }
}
