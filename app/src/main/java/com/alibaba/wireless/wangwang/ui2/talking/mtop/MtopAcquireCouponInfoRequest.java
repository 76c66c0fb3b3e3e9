/*
 * Builds the request for "mtop.taobao.widgetService.getJsonComponentRequireLogin", version 2.0,
 * with ECODE and SESSION set and three parameters: methodName, params and cid. The constructor
 * fixes the API name, version and flags and clears all three parameters, which callers then fill
 * through the setters. Every accessor checks whether the static $surgeonFlag hook supports its
 * key, from "1" to "14" with getters odd and setters even. If it does, the call goes to
 * surgeon$dispatch and the field is untouched; otherwise the private field is used.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAcquireCouponInfoRequest implements IMTOPDataObject {
	/**
	 * One static hook serves every instance, so a key routed to it affects all coupon requests at
	 * once.
	 */
	private static transient ISurgeon $surgeonFlag;

	public MtopAcquireCouponInfoRequest() {
		super();
		this.API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
		this.VERSION = "2.0";
		this.NEED_ECODE = true;
		this.NEED_SESSION = true;
    // All three parameters start as null, so a request built and never configured carries no
    // method name, params or cid.
    this.methodName = null;
    this.params = null;
    this.cid = null;
	}

	private String API_NAME;
	public String getAPI_NAME(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
		return API_NAME;
	}

	public void setAPI_NAME(String apiName){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, apiName});
        } else {
            this.API_NAME = apiName;
        }
	}

	private String VERSION;
	public String getVERSION(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
		return VERSION;
	}

	public void setVERSION(String version){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, version});
        } else {
            this.VERSION = version;
        }
	}

	private boolean NEED_ECODE;
	public boolean isNEED_ECODE(){
        ISurgeon surgeon = $surgeonFlag;
        // The hook must return a non-null Boolean for key "5", because the cast value is unboxed
        // to the primitive boolean.
        if (InstrumentAPI.support(surgeon, "5")) return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean needEcode){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, needEcode});
        } else {
            this.NEED_ECODE = needEcode;
        }
	}

	private boolean NEED_SESSION;
	public boolean isNEED_SESSION(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
		// Key "7" has the same requirement: a null from the hook cannot be unboxed to the boolean
		// result.
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean needSession){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, needSession});
        } else {
            this.NEED_SESSION = needSession;
        }
	}

    private String methodName;
    public String getMethodName(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        return methodName;
    }

    public void setMethodName(String methodName){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, methodName});
        } else {
            this.methodName = methodName;
        }
    }
    /**
     * params is typed Object, so any value, including a map or a structured object, can be stored
     * here without conversion.
     */
    private Object params;
    public Object getParams(){
        ISurgeon surgeon = $surgeonFlag;
        // Unlike the String getters, the hook's result for key "11" is returned without a cast, so
        // whatever object it yields passes straight through.
        if (InstrumentAPI.support(surgeon, "11")) return surgeon.surgeon$dispatch("11", new Object[]{this});
        return params;
    }

    public void setParams(Object params){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, params});
        } else {
            this.params = params;
        }
    }

    private String cid;
    public String getCid(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        return cid;
    }
    public void setCid(String cid){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, cid});
        } else {
            // cid is stored as given; an empty or null value is not checked here.
            this.cid = cid;
        }
    }

}
