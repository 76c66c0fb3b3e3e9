/*
 * Holds one banner entry bound by UIField keys. displayBanner and displayIcon prefer the new image
 * URLs and fall back to the older ones when the new ones are null or empty.
 */
package com.alibaba.wireless.v5.newhome.component.custom;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.util.UIField;

public class BannerPOJO {
    public String bannerImgUrl;
    public String bannerNewImgUrl;
    @UIField(bindKey = "title")
    public String mainText;
    public String iconImgUrl;
    public String iconNewImgUrl;
    @UIField(bindKey = "detailUrl")
    public String bannerClickUrl;
    public String traceLogId;

    @UIField(bindKey = "bgImg")
    public String displayBanner() {
        return TextUtils.isEmpty(bannerNewImgUrl) ? bannerImgUrl : bannerNewImgUrl;
    }

    @UIField(bindKey = "iconImgUrl")
    public String displayIcon() {
        return TextUtils.isEmpty(iconNewImgUrl) ? iconImgUrl : iconNewImgUrl;
    }
}
