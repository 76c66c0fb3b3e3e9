/*
 * Response wrapper that keeps a WNIconResult payload in data. getData returns it typed as Object
 * to match BaseOutDo, so callers must cast it back.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.base.shop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class WNIconRes extends BaseOutDo {

    private static transient ISurgeon $surgeonFlag;

    private WNIconResult data;

    @Override
    public Object getData() {
        // Keys 1 and 2 route getData and setData through surgeon$dispatch when support reports
        // them, and then the field is skipped.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        return data;
    }

    public void setData(WNIconResult data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,data});
            return;
        }
        this.data = data;
    }

}
