/*
 * Describes one entry of the extra-data list as three strings, key, unreadMsg and visiable, which
 * are stored and returned as text with no parsing. Every getter and setter first checks whether
 * the ISurgeon in $surgeonFlag supports its id, with odd ids for getters and the next even id for
 * the matching setter. When the id is supported, the call goes to surgeon$dispatch and the field
 * is not used.
 */
package com.alibaba.wireless.workbench.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyAliEntryExtraModel implements IMTOPDataObject{

	/**
	 * Static, so one hook is shared by every instance; static fields are not part of an instance's
	 * serialized state.
	 */
	private static transient ISurgeon $surgeonFlag;
	private String key;
	private String unreadMsg;
	private String visiable;
	public String getKey() {
	    ISurgeon surgeon = $surgeonFlag;
	    if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1",new Object[]{this});
        }
        
		return key;
	}
	public String getUnreadMsg() {
	    ISurgeon surgeon = $surgeonFlag;
	    if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3",new Object[]{this});
        }
        
		return unreadMsg;
	}
	public String getVisiable() {
	    ISurgeon surgeon = $surgeonFlag;
	    if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5",new Object[]{this});
        }
        
		return visiable;
	}
	public void setKey(String key) {
	    ISurgeon surgeon = $surgeonFlag;
        
        if (InstrumentAPI.support(surgeon, "2")) {
             surgeon.surgeon$dispatch("2",new Object[]{this,key});
             // Returning here leaves key unchanged, because the dispatched handler does the whole
             // write instead of this assignment.
             return;
        }
        
		this.key = key;
	}
	public void setUnreadMsg(String unreadMsg) {
	    ISurgeon surgeon = $surgeonFlag;
        
        if (InstrumentAPI.support(surgeon, "4")) {
             surgeon.surgeon$dispatch("4",new Object[]{this,unreadMsg});
             return;
        }
        
		this.unreadMsg = unreadMsg;
	}
	public void setVisiable(String visiable) {
	    ISurgeon surgeon = $surgeonFlag;
        
        if (InstrumentAPI.support(surgeon, "6")) {
             surgeon.surgeon$dispatch("6",new Object[]{this,visiable});
             return;
        }
        
		this.visiable = visiable;
	}
}
