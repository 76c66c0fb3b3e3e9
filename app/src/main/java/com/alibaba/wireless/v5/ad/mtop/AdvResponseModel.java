/*
 * Wraps the picture list of an ad response. The list starts empty instead of null, but the setter
 * can replace it with any list, including null.
 */
package com.alibaba.wireless.v5.ad.mtop;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AdvResponseModel implements IMTOPDataObject {

    private List<AdvResponseModelPic> picList = new ArrayList<AdvResponseModelPic>();

    public List<AdvResponseModelPic> getPicList() {
        return picList;
    }

    public void setPicList(List<AdvResponseModelPic> picList) {
        this.picList = picList;
    }
}
