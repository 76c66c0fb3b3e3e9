/*
 * Holds the list of MyAliEntryExtraModel entries returned in a response body. Each accessor first
 * asks InstrumentAPI whether the ISurgeon in $surgeonFlag supports its id, and if so returns what
 * surgeon$dispatch gives instead of using the field.
 */
package com.alibaba.wireless.workbench.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyAliEntryExtraData implements IMTOPDataObject{

	private static transient ISurgeon $surgeonFlag;
	private List<MyAliEntryExtraModel> result;
	
	public List<MyAliEntryExtraModel> getResult() {
	    ISurgeon surgeon = $surgeonFlag;
	    if (InstrumentAPI.support(surgeon, "1")) {
            return (List<MyAliEntryExtraModel>) surgeon.surgeon$dispatch("1",new Object[]{this});
        }
        
		return result;
	}
	public void setResult(List<MyAliEntryExtraModel> result) {
	    ISurgeon surgeon = $surgeonFlag;
        
        if (InstrumentAPI.support(surgeon, "2")) {
             surgeon.surgeon$dispatch("2",new Object[]{this,result});
             // Returning here means the field keeps its old value, because the dispatched handler
             // takes over the whole write.
             return;
        }
        
		this.result = result;
	}
}
