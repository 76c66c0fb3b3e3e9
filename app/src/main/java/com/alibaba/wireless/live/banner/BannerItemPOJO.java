/*
 * One banner entry: image, link, spm D segment, exposure payload, and a per-item exposed flag that
 * BannerComponent.exposeCard reads and sets.
 */
package com.alibaba.wireless.live.banner;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BannerItemPOJO implements IMTOPDataObject {
    @UIField
    public String imgUrl;
    @UIField
    public String targetUrl;
    public String spmd;
    // 曝光埋点数据
    public String expo_data;

    protected boolean isExposed = false;

    /**
     * Rewrites targetUrl in place from spmc combined with spmd; an empty spmc leaves the URL
     * untouched.
     */
    public void updateSpm(String spmc) {
        if (!TextUtils.isEmpty(spmc)) {
            String spm = com.alibaba.wireless.widget.title.SpmUtil.appendSpmD(spmc, spmd);
            targetUrl = com.alibaba.wireless.widget.title.SpmUtil.appendUriQuery(targetUrl, spm);
        }
    }

    public void isExposed(boolean exposed) {
        isExposed = exposed;
    }

    public boolean isExposed() {
        return isExposed;
    }
}
