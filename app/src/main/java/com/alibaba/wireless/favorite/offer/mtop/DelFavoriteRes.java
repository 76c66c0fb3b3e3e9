/*
 * Outer BaseOutDo for the delete-favorite call, holding a DelFavoriteResData body that getData
 * returns and setData replaces. Each accessor defers to the surgeon hook when InstrumentAPI says
 * its key, 1 for get and 2 for set, is supported.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class DelFavoriteRes extends BaseOutDo {
    private transient static ISurgeon $surgeonFlag;

    private DelFavoriteResData data;

    public void setData(DelFavoriteResData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    @Override
    public DelFavoriteResData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (DelFavoriteResData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        } else {
            return data;
        }
    }
}
