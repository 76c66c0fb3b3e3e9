/*
 * Response wrapper for star tag results that holds a single StarTagResponseData. getData (key "1")
 * and setData (key "2") go through surgeon$dispatch when InstrumentAPI.support accepts their key.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class StarTagResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private StarTagResponseData data;

    /**
     * Unlike the other responses here, this getData returns Object, and the dispatch result passes
     * through uncast, so callers must cast to StarTagResponseData themselves.
     */
    @Override
    public Object getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return $surgeonFlag.surgeon$dispatch("1", new Object[] { this });
        }
        return this.data;
    }

    public void setData(StarTagResponseData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[] { this, data });
            return;
        }
        this.data = data;
    }
}
