/*
 * Holds a single CouponResult. Its getter and setter forward to $surgeonFlag.surgeon$dispatch
 * under keys 1 and 2 when InstrumentAPI.support allows; otherwise they use the field directly.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.wangwang.ui2.talking.model.CouponResult;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAcquireCouponInfoResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until setResult stores a value, so callers of getResult must handle null.
     */
    private CouponResult result;

    public MtopAcquireCouponInfoResponseData() {
    }

    public CouponResult getResult() {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (CouponResult)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }

        return result;
    }

    public void setResult(CouponResult result) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,result});
            return;
        }

        this.result = result;
    }
}
