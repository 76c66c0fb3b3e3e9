/*
 * Models one banner card as received in an MTOP response, holding its image, link and ad text,
 * tracking info and a per-item exposure flag. Fields tagged @UIField feed view binding, and
 * isShowAd is bound under the key isShowAd. The banner view calls updateSpm to extend linkUrl with
 * spm data. It then reads and sets the exposure flag so that each item is reported once.
 */
package com.alibaba.wireless.home.component.banner.data;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.datasource.SpmUtil;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BannerItemPOJO implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    @UIField
    public String imageUrl;
    @UIField
    public String linkUrl;

    public String eurl;
    public String spmd;
    public String expo_data;
    @UIField
    public String advertText;
    public String impressioneurl;

    /**
     * The flag starts false and is set to true by the banner view after its first exposure report.
     */
    protected boolean isExposed = false;

    /**
     * This overload is the setter and the no-argument isExposed() is the getter; both share the
     * same field.
     */
    public void isExposed(boolean exposed) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, exposed});
            return;
        }
        this.isExposed = exposed;
    }

    @UIField(bindKey = "isShowAd")
    public boolean  isShowAd() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // The ad badge shows only when advertText is non-empty; null and "" both give false.
        if (TextUtils.isEmpty(this.advertText)) {
            return false;
        }
        return true;
    }

    public TrackInfoDo trackInfo;

    /**
     * An empty uriSpm leaves linkUrl untouched. Otherwise spmd is combined with uriSpm, and the
     * result is appended to linkUrl as a query.
     */
    public void updateSpm(String uriSpm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, uriSpm});
            return;
        }
        if (!TextUtils.isEmpty(uriSpm)) {
            String spmUpdate = SpmUtil.appendSpmD(uriSpm, spmd);
            linkUrl = SpmUtil.appendUriQuery(linkUrl, spmUpdate);
        }
    }

    /**
     * This returns false until isExposed(true) has been called on this instance.
     */
    public boolean isExposed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return isExposed;
    }
}
