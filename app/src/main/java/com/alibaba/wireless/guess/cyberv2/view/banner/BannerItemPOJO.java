/*
 * Holds one banner card's link, image, ad text and tracking fields, plus an exposure flag that
 * lets the banner view report each card only once.
 */
package com.alibaba.wireless.guess.cyberv2.view.banner;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.widget.title.SpmHelper;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BannerItemPOJO implements IMTOPDataObject {

    public String eurl;
    public String impressioneurl;
    public String spmd;
    public String expo_data;

    protected boolean isExposed = false;
    /**
     * Setter for the exposure flag; the banner view sets it to true after reporting the card.
     */
    public void isExposed(boolean isExposed) {
        this.isExposed = isExposed;
    }

    @UIField
    public String linkUrl;

    @UIField
    public String imageUrl;

    @UIField
    public String advertText;

    public TrackInfoDo trackInfo;

    /**
     * Bound under key isShowAd; true exactly when advertText is non-empty, so null or empty text
     * gives false.
     */
    @UIField(bindKey = "isShowAd")
    public boolean isShowAd() {
        return !TextUtils.isEmpty(advertText);
    }

    /**
     * A null or empty spm leaves linkUrl unchanged; otherwise spm is combined with spmd through
     * SpmHelper and the result is written back into linkUrl.
     */
    public void updateSpm(String spm) {
        if (!TextUtils.isEmpty(spm)) {
            spm = SpmHelper.replaceLastSegment(spm, spmd);
            linkUrl = SpmHelper.setSpmParam(linkUrl, spm);
        }
    }

    public boolean isExposed() {
        return isExposed;
    }
}
