/*
 * Holds one banner entry: ad text, image and link bound to the UI, tracking fields, and a flag
 * recording whether its exposure has already been logged.
 */
package com.alibaba.wireless.anchor.publish.component.banner.data;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.widget.title.SpmUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveBannerItemPOJO implements IMTOPDataObject {
    @UIField
    public String advertText;
    @UIField
    public String imageUrl;
    @UIField
    public String linkUrl;
    public String expo_data;
    public String eurl;
    public String spmd;
    public String impressioneurl;

    /**
     * Set by the banner component after the exposure log is sent; a new instance starts unexposed.
     */
    protected boolean isExposed = false;

    /**
     * An empty value leaves linkUrl untouched. Otherwise value is combined with spmd and added to
     * linkUrl as a query.
     */
    public void updateSpm(String value) {
        if (!TextUtils.isEmpty(value)) {
            String spm = SpmUtil.appendSpmD(value, spmd);
            linkUrl = SpmUtil.appendUriQuery(linkUrl, spm);
        }
    }

    /**
     * Exposed to the UI under the key "isShowAd"; it is true only when advertText is non-empty.
     */
    @UIField(bindKey = "isShowAd")
    public boolean isShowAd() {
        if (TextUtils.isEmpty(advertText)) {
            return false;
        } else {
            return true;
        }
    }

    public void isExposed(boolean isExposed) {
        this.isExposed = isExposed;
    }

    public boolean isExposed() {
        return isExposed;
    }
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }
}
