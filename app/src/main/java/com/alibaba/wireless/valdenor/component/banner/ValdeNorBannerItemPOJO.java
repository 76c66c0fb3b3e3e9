/*
 * Carries one banner entry's image, target link, spm segment and exposure flag, and updateSpm
 * rewrites the target link's spm parameter from a page-level spm value. Every method first checks
 * $surgeonFlag: when InstrumentAPI.support accepts the method's id string, the call and its
 * arguments go to that hook, and the method's own body is skipped.
 */
package com.alibaba.wireless.valdenor.component.banner;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.widget.title.SpmHelper;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ValdeNorBannerItemPOJO implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    @UIField
    public String imgUrl;
    @UIField
    public String targetUrl;
    public String spmd;
    /**
     * 是否曝光过
     */
    protected boolean isExposed = false;
    public String expo_data;

    public void isExposed(boolean isExposed) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, isExposed});
            return;
        }
        this.isExposed = isExposed;
    }

    /**
     * Mutates targetUrl in place, so each later call starts from the already rewritten link.
     */
    public void updateSpm(String userSpm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, userSpm});
            return;
        }
        // A null or empty userSpm leaves targetUrl untouched; otherwise userSpm and this item's
        // spmd are combined by replaceLastSegment, and the result is written into targetUrl by
        // setSpmParam.
        if (!TextUtils.isEmpty(userSpm)) {
            String newUserSpmd = SpmHelper.replaceLastSegment(userSpm, spmd);
            targetUrl = SpmHelper.setSpmParam(targetUrl, newUserSpmd);
        }
    }

    /**
     * Returns the flag set through isExposed(boolean), which starts false.
     */
    public boolean isExposed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return isExposed;
    }
}
