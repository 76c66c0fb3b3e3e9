/*
 * Wraps a reply carrying SharetokenValidResponseData, which setData stores and getData reads. Both
 * defer to the static ISurgeon on keys 2 and 1.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class SharetokenValidResponse extends BaseOutDo {
    private transient static ISurgeon $surgeonFlag;
    private SharetokenValidResponseData data;

    /**
     * The narrowed return type lets callers use the data without a cast; the dispatch result must
     * be of that type or null.
     */
    @Override
    public SharetokenValidResponseData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (SharetokenValidResponseData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    public void setData(SharetokenValidResponseData shareValidResponseData) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, shareValidResponseData});
            return;
        }
        data = shareValidResponseData;
    }
}
