/*
 * Wraps the response body: data holds the parsed MyAliEntryExtraData, and getData overrides the
 * inherited accessor so callers get that type directly. Both accessors defer to surgeon$dispatch
 * when the ISurgeon in $surgeonFlag supports id "1" or "2".
 */
package com.alibaba.wireless.workbench.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class MyAliEntryExtraResponse extends BaseOutDo {

	private static transient ISurgeon $surgeonFlag;
	private MyAliEntryExtraData data;
	public void setData(MyAliEntryExtraData data) {
	    ISurgeon surgeon = $surgeonFlag;
        
        if (InstrumentAPI.support(surgeon, "2")) {
             surgeon.surgeon$dispatch("2",new Object[]{this,data});
             return;
        }
        
		this.data = data;
	}
	@Override
	public MyAliEntryExtraData getData() {
	    ISurgeon surgeon = $surgeonFlag;
	    if (InstrumentAPI.support(surgeon, "1")) {
            return (MyAliEntryExtraData) surgeon.surgeon$dispatch("1",new Object[]{this});
        }
        
		return data;
	}
}
