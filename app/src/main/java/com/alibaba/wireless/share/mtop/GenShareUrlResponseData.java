/*
 * Holds a generation result flag and the resulting share URL string. Each has a getter and setter
 * that defer to surgeon$dispatch when InstrumentAPI.support accepts their id.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GenShareUrlResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;

    private boolean genResult;

    private String shareUrl;

    public boolean isGenResult() {
        // Either branch is cast to Boolean and then to boolean; the field branch is boxed only to
        // fit the ternary. A null dispatch result would throw NullPointerException.
        return (boolean) ((Boolean) (InstrumentAPI.support($surgeonFlag, "1") ? $surgeonFlag.surgeon$dispatch("1", new Object[]{this}) : this.genResult));
    }

    public void setGenResult(boolean z) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, new Boolean(z)});
        } else {
            this.genResult = z;
        }
    }

    public String getShareUrl() {
        return (String) (InstrumentAPI.support($surgeonFlag, "3") ? $surgeonFlag.surgeon$dispatch("3", new Object[]{this}) : this.shareUrl);
    }

    public void setShareUrl(String str) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, str});
        } else {
            this.shareUrl = str;
        }
    }
}
