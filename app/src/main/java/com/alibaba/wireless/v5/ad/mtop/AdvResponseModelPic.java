/*
 * MTOP data object for one ad image: its picture URL and its navigation URL.
 */
package com.alibaba.wireless.v5.ad.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 类描述：广告的图片内容
 */
public class AdvResponseModelPic implements IMTOPDataObject {
    /**
     * Both URLs start null until a setter assigns them.
     */
    private String navUrl = null;
    private String picUrl = null;

    public String getNavUrl() {
        return navUrl;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

}
