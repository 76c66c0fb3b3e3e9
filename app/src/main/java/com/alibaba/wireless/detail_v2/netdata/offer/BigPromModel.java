/*
 * Bean with no logic for page-level big promotion data: an add-to-cart link, a banner model, a
 * price label icon and a title background colour.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

import com.alibaba.wireless.sku.mtop.BpBannerModel;

/**
 * 大促活动数据
 */
public class BigPromModel {

    private String addCartUrl;//加入购物车链接
    private BpBannerModel bpBannerModel;
    private String shareProIcon;//价格的lable
    /**
     * Stored as a raw String. It is not parsed or checked as a colour here, so any bad value only
     * shows up where it is used.
     */
    private String activityBackColor;//活动的title背景色

    public void setAddCartUrl(String addCartUrl) {
        this.addCartUrl = addCartUrl;
    }

    public String getAddCartUrl() {
        return addCartUrl;
    }

    public void setBpBannerModel(BpBannerModel bpBannerModel) {
        this.bpBannerModel = bpBannerModel;
    }

    public BpBannerModel getBpBannerModel() {
        return bpBannerModel;
    }

    public String getShareProIcon() {
        return shareProIcon;
    }

    public void setShareProIcon(String shareProIcon) {
        this.shareProIcon = shareProIcon;
    }

    public String getActivityBackColor() {
        return activityBackColor;
    }

    public void setActivityBackColor(String activityBackColor) {
        this.activityBackColor = activityBackColor;
    }
}
