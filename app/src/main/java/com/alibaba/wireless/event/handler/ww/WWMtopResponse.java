/*
 * Holds the response body for the login-status request made in AliWWEventHandler.isLogin. The data
 * field carries a WWStatusCheckResult, which getData returns as a plain Object.
 */
package com.alibaba.wireless.event.handler.ww;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class WWMtopResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private WWStatusCheckResult data;

    @Override // mtopsdk.mtop.domain.BaseOutDo
    public Object getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Returns the hook's value when one is installed. Otherwise it returns the stored result,
        // which is null until setData runs.
        return InstrumentAPI.support(iSurgeon, "2") ? iSurgeon.surgeon$dispatch("2", new Object[]{this}) : this.data;
    }

    public void setData(WWStatusCheckResult wWStatusCheckResult) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, wWStatusCheckResult});
        } else {
            this.data = wWStatusCheckResult;
        }
    }
}
