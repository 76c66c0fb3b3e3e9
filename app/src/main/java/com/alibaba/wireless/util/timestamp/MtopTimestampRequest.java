/*
 * Holds the request parameters for the MTOP timestamp API that TimeStampManager passes to
 * MtopBusiness.build: the API name, version "*" and two flags, both false by default. Each getter
 * and setter first checks the static surgeon hook under its own id, with getters on odd ids and
 * each setter on the even id that follows. When the hook supports that id, the accessor returns or
 * applies the hook's result instead of touching the field.
 */
package com.alibaba.wireless.util.timestamp;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTimestampRequest implements IMTOPDataObject{
    private transient static ISurgeon $surgeonFlag;
	/**
	 * The fields are per instance, so a setter changes only this request.
	 */
	private String API_NAME = "mtop.common.getTimestamp";
	private String VERSION = "*";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	public String getAPI_NAME() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return API_NAME;
	}
	public String getVERSION() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
		}
		return VERSION;
	}
	public boolean isNEED_ECODE() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			// The hook's result is cast to Boolean and unboxed, so a null result would throw
			// NullPointerException here; the same holds in isNEED_SESSION.
			return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
		}
		return NEED_ECODE;
	}
	public boolean isNEED_SESSION() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
		}
		return NEED_SESSION;
	}
	public void setAPI_NAME(String aPI_NAME) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, aPI_NAME});
			return;
		}
		API_NAME = aPI_NAME;
	}
	public void setNEED_ECODE(boolean nEED_ECODE) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			surgeon.surgeon$dispatch("6", new Object[]{this, nEED_ECODE});
			return;
		}
		NEED_ECODE = nEED_ECODE;
	}
	public void setNEED_SESSION(boolean nEED_SESSION) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "8")) {
			surgeon.surgeon$dispatch("8", new Object[]{this, nEED_SESSION});
			return;
		}
		NEED_SESSION = nEED_SESSION;
	}
	public void setVERSION(String vERSION) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{this, vERSION});
			return;
		}
		VERSION = vERSION;
	}
	
}
