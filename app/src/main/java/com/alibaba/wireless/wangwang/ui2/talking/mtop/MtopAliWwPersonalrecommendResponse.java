/*
 * Response wrapper for the personal recommend call that holds one
 * MtopAliWwPersonalrecommendResponseData. getData uses key "1" and setData uses key "2" to reach
 * surgeon$dispatch when InstrumentAPI.support accepts them.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAliWwPersonalrecommendResponse extends BaseOutDo {
	
private static transient ISurgeon $surgeonFlag;

	private MtopAliWwPersonalrecommendResponseData data;
 public void setData(MtopAliWwPersonalrecommendResponseData data) {
    	if (InstrumentAPI.support($surgeonFlag, "2"))
        {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,data});
            return;
        }
        this.data = data;
    }
    /**
     * The covariant override gives callers the typed payload directly. The field stays null until
     * setData assigns it.
     */
    @Override
    public MtopAliWwPersonalrecommendResponseData getData() {
    	if (InstrumentAPI.support($surgeonFlag, "1"))
        {
            return (MtopAliWwPersonalrecommendResponseData) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        return this.data;
    }
   
}
