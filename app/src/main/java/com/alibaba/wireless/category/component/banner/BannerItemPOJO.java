/*
 * Holds one banner entry's image, link and tracking values, and rewrites the link so its spm query
 * value comes from the page's spm. updateSpm passes the page spm and this item's spmd to
 * SpmUrlUtil, then stores the new URL back in linkUrl. The isExposed pair keeps a flag that starts
 * false.
 */
package com.alibaba.wireless.category.component.banner;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BannerItemPOJO implements IMTOPDataObject{

    /**
     * When InstrumentAPI.support accepts a method's id for this value, that method hands its
     * arguments over and skips its own body; the same holds in every class below.
     */
    private static transient ISurgeon $surgeonFlag;

    @UIField
    public String imageUrl;
    @UIField
    public String linkUrl;
    public String spmd;
    public String expo_data;

    protected boolean isExposed = false;


    public void isExposed(boolean isExposed) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, isExposed});
            return;
        }
        this.isExposed = isExposed;
    }

    /**
     * 更新spm信息
     *
     * @param spmUrl 改时要换成的SPM
     */
    public void updateSpm(String spmUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, spmUrl});
            return;
        }
        // An empty spmUrl leaves linkUrl as it is. Example: spmUrl a.b.c.d with spmd x gives
        // a.b.c.x, which replaces any spm already in the link, so repeated calls do not pile up
        // values.
        if (!TextUtils.isEmpty(spmUrl)) {
            // An empty spmd returns spmUrl unchanged, so the link then gets the page's own spm.
            String newSpmUrl = SpmUrlUtil.replaceLastSegment(spmUrl, spmd);
            linkUrl = SpmUrlUtil.addSpmParam(linkUrl, newSpmUrl);
        }
    }

    public boolean isExposed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return isExposed;
    }
}
