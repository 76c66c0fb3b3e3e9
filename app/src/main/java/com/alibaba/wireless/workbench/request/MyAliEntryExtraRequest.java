/*
 * Describes the request sent for extra entry data: the API name
 * "mtop.alibaba.plugin.getextradata", version "1.0", two flags that start false, and an untyped
 * params payload. These are instance fields with defaults, so each new object starts with these
 * values and a setter changes only that object. Getters take odd ids and setters the next even id
 * (1/2 name, 3/4 version, 5/6 ecode, 7/8 session, 9/10 params). When the ISurgeon in $surgeonFlag
 * supports an id, the call goes to surgeon$dispatch instead of the field.
 */
package com.alibaba.wireless.workbench.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyAliEntryExtraRequest implements IMTOPDataObject{

	private static transient ISurgeon $surgeonFlag;
	private String API_NAME = "mtop.alibaba.plugin.getextradata";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	/**
	 * Typed as Object so any payload shape can be attached; nothing checks its type when it is set
	 * or read.
	 */
	private Object params;
	
	public String getAPI_NAME() {
	    ISurgeon surgeon = $surgeonFlag;
	    if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1",new Object[]{this});
        }
        
		return API_NAME;
	}
	public Object getParams() {
	    ISurgeon surgeon = $surgeonFlag;
	    if (InstrumentAPI.support(surgeon, "9")) {
            return surgeon.surgeon$dispatch("9",new Object[]{this});
        }
        
		return params;
	}
	public String getVERSION() {
	    ISurgeon surgeon = $surgeonFlag;
	    if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3",new Object[]{this});
        }
        
		return VERSION;
	}
	public boolean isNEED_ECODE() {
	    ISurgeon surgeon = $surgeonFlag;
	    if (InstrumentAPI.support(surgeon, "5")) {
            // The dispatched result is unboxed from Boolean, so a null result from the hook would
            // throw NullPointerException here.
            return (Boolean) surgeon.surgeon$dispatch("5",new Object[]{this});
        }
        
		return NEED_ECODE;
	}
	public boolean isNEED_SESSION() {
	    ISurgeon surgeon = $surgeonFlag;
	    if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7",new Object[]{this});
        }
        
		return NEED_SESSION;
	}
	public void setAPI_NAME(String aPI_NAME) {
	    ISurgeon surgeon = $surgeonFlag;
        
        if (InstrumentAPI.support(surgeon, "2")) {
             surgeon.surgeon$dispatch("2",new Object[]{this,aPI_NAME});
             return;
        }
        
		API_NAME = aPI_NAME;
	}
	public void setNEED_ECODE(boolean nEED_ECODE) {
	    ISurgeon surgeon = $surgeonFlag;
        
        if (InstrumentAPI.support(surgeon, "6")) {
             // The primitive argument is autoboxed into the Object array given to the hook, so the
             // handler receives a Boolean.
             surgeon.surgeon$dispatch("6",new Object[]{this,nEED_ECODE});
             return;
        }
        
		NEED_ECODE = nEED_ECODE;
	}
	public void setNEED_SESSION(boolean nEED_SESSION) {
	    ISurgeon surgeon = $surgeonFlag;
        
        if (InstrumentAPI.support(surgeon, "8")) {
             surgeon.surgeon$dispatch("8",new Object[]{this,nEED_SESSION});
             return;
        }
        
		NEED_SESSION = nEED_SESSION;
	}
	public void setParams(Object params) {
	    ISurgeon surgeon = $surgeonFlag;
        
        if (InstrumentAPI.support(surgeon, "10")) {
             surgeon.surgeon$dispatch("10",new Object[]{this,params});
             return;
        }
        
		// Stores the reference as given, so later changes to the same object are seen by anything
		// that reads params.
		this.params = params;
	}
	public void setVERSION(String vERSION) {
	    ISurgeon surgeon = $surgeonFlag;
        
        if (InstrumentAPI.support(surgeon, "4")) {
             surgeon.surgeon$dispatch("4",new Object[]{this,vERSION});
             return;
        }
        
		VERSION = vERSION;
	}
}
