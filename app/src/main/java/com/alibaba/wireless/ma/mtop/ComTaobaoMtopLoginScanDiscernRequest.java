/*
 * Holds the parameters for one discern call: an operation name, version string and two flags, plus
 * the scanned info and numeric type that the caller fills in.
 * TaobaoLoginScanRequestApi.requestDiscern builds one, sets info and type, and hands it to
 * NetClient.asyncConnect with the matching response class. Each getter and setter first asks the
 * static hook whether it takes over that member's key. If it does, the hook's result is returned
 * and the field is left untouched.
 */
package com.alibaba.wireless.ma.mtop;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class ComTaobaoMtopLoginScanDiscernRequest implements IMTOPDataObject {
	/**
	 * Static hook shared by all instances. While it is unset or declines a key, each accessor
	 * falls through to its plain field read or write.
	 */
	private static transient ISurgeon $surgeonFlag;
	/**
	 * These defaults are set per instance at construction, and the setters can overwrite them on
	 * that instance only.
	 */
	private String API_NAME = "com.taobao.mtop.login.scan.discern";
	private String VERSION = "2.0";
	/**
	 * Both flags start false for this request, unlike the sync request, where both start true.
	 */
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	public String getAPI_NAME() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return API_NAME;
	}
	public String getInfo() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "11")) {
			return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
		}
		return info;
	}
	public long getType() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "9")) {
			// The hook returns an Object, so the result is cast to Long and unboxed into the long
			// return value; the Boolean getters below do the same.
			return (Long) surgeon.surgeon$dispatch("9", new Object[]{this});
		}
		return type;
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
	public void setInfo(String info) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "12")) {
			surgeon.surgeon$dispatch("12", new Object[]{this, info});
			return;
		}
		this.info = info;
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
	public void setType(long type) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "10")) {
			// The long argument is boxed into the Object array handed to the hook.
			surgeon.surgeon$dispatch("10", new Object[]{this, type});
			return;
		}
		this.type = type;
	}
	public void setVERSION(String vERSION) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{this, vERSION});
			return;
		}
		VERSION = vERSION;
	}
	/**
	 * Declared after the accessors but still initialized when the object is built: type starts at
	 * 0 and info at null until setType and setInfo are called.
	 */
	private long type = 0;
	private String info = null;

}
