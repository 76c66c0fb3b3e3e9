/*
 * Wraps a reply holding ShowPoplayerResponseData. setData uses key 2 and getData uses key 1, and
 * each hands off to the static ISurgeon when InstrumentAPI.support allows it.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShowPoplayerResponse extends BaseOutDo {
    private transient static ISurgeon $surgeonFlag;
    private ShowPoplayerResponseData data;

    public void setData(ShowPoplayerResponseData showPlayerResponseData) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, showPlayerResponseData});
            return;
        }
        data = showPlayerResponseData;
    }

    /**
     * Narrows the inherited return type, so callers get ShowPoplayerResponseData directly; the
     * dispatch result must be of that type or null.
     */
    @Override
    public ShowPoplayerResponseData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (ShowPoplayerResponseData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }
}
