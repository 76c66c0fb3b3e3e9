/*
 * Builds the request for "mtop.ali.ww.secondchattitlebar", version 1.0, with the ECODE and SESSION
 * flags set and three parameters: findLoginId, type and findLoginIdDomain. The constructor fixes
 * the API name, version and flags and clears the parameters, so a caller only sets the parameters
 * it needs afterwards. Every accessor first asks InstrumentAPI whether the static $surgeonFlag
 * hook supports its string key. Getters use odd keys from "1" to "13" and setters use even keys
 * from "2" to "14". When the hook takes a key, the call is forwarded to surgeon$dispatch with this
 * object and any argument, and the field is left alone.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChattitlebarinfoRequest implements IMTOPDataObject {
	/**
	 * One hook is shared by every instance of this class, so whether a key is dispatched is
	 * decided per class, not per request object.
	 */
	private static transient ISurgeon $surgeonFlag;

	public ChattitlebarinfoRequest() {
		super();
		this.API_NAME = "mtop.ali.ww.secondchattitlebar";
		this.VERSION = "1.0";
		this.NEED_ECODE = true;
		this.NEED_SESSION = true;
    // The parameters are reset explicitly: a new request carries a null login id, a null domain
    // and a type of 0 until their setters run.
    this.findLoginId = null;
    this.type = 0L;
    this.findLoginIdDomain = null;
	}

	private String API_NAME;
	public String getAPI_NAME(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        return API_NAME;
	}

	public void setAPI_NAME(String apiName){
        ISurgeon surgeon = $surgeonFlag;
        // If the hook takes key "2", the new name is not stored in the field, so getAPI_NAME
        // returns that name only if the hook handles key "1" consistently.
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
        // For key "5" the hook must return a non-null Boolean, because the cast result is unboxed
        // to the primitive return type.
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

private String findLoginId;
public String getFindLoginId(){
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "9")) return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
	return findLoginId;
}
public void setFindLoginId(String findLoginId){
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "10")) {
        surgeon.surgeon$dispatch("10", new Object[]{this, findLoginId});
    } else {
        this.findLoginId = findLoginId;
    }
}

private long type;
public long getType(){
    ISurgeon surgeon = $surgeonFlag;
    // As with the boolean getters, the hook's result for key "11" must be a non-null Long before
    // it is unboxed to long.
    if (InstrumentAPI.support(surgeon, "11")) return (Long) surgeon.surgeon$dispatch("11", new Object[]{this});
	return type;
}
public void setType(long type){
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "12")) {
        // The long argument is autoboxed to Long inside the Object array handed to the hook.
        surgeon.surgeon$dispatch("12", new Object[]{this, type});
    } else {
        this.type = type;
    }
}

private String findLoginIdDomain;
public String getFindLoginIdDomain(){
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "13")) return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
	return findLoginIdDomain;
}
public void setFindLoginIdDomain(String findLoginIdDomain){
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "14")) {
        surgeon.surgeon$dispatch("14", new Object[]{this, findLoginIdDomain});
    } else {
        this.findLoginIdDomain = findLoginIdDomain;
    }
}
}
