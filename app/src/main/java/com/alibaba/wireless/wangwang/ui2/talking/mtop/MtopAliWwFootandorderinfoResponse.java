/*
 * Response wrapper for the footandorderinfo call that holds a single
 * MtopAliWwFootandorderinfoResponseData payload. Key "2" can route setData, and key "1" can route
 * getData, through surgeon$dispatch when InstrumentAPI.support accepts them.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAliWwFootandorderinfoResponse extends BaseOutDo {
	
private static transient ISurgeon $surgeonFlag;

	
	
	private MtopAliWwFootandorderinfoResponseData data;
 public void setData(MtopAliWwFootandorderinfoResponseData data) {
    	if (InstrumentAPI.support($surgeonFlag, "2"))
        {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,data});
            return;
        }
        this.data = data;
    }
    /**
     * This narrows the return type of BaseOutDo's getData, so callers get the typed payload
     * without a cast. It returns null until setData runs, unless dispatch answers instead.
     */
    @Override
    public MtopAliWwFootandorderinfoResponseData getData() {
    	if (InstrumentAPI.support($surgeonFlag, "1"))
        {
            return (MtopAliWwFootandorderinfoResponseData) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        return this.data;
    }
   
}
