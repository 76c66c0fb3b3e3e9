/*
 * Holds the parameters for one sync-login-info call: an operation name, version string and two
 * flags, plus the token and numeric state that the caller sets.
 * TaobaoLoginScanRequestApi.requestSyncLoginInfo creates one, fills in token and state, and sends
 * it through NetClient.asyncConnect paired with the sync response class. Every accessor first
 * checks whether the static hook handles its key. If so, it returns or forwards through the hook
 * and skips the field.
 */
package com.alibaba.wireless.ma.mtop;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class ComTaobaoMtopLoginScanSyncLoginInfoRequest implements IMTOPDataObject {
	private static transient ISurgeon $surgeonFlag;
	private String API_NAME = "com.taobao.mtop.login.scan.syncLoginInfo";
	private String VERSION = "2.0";
	/**
	 * Both flags default to true here, whereas the discern request starts with both false.
	 */
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	public String getAPI_NAME() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return API_NAME;
	}
	public long getState() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "11")) {
			// The hook's Object result is cast to Long and unboxed; a hooked getState therefore
			// relies on the hook returning a Long for this key.
			return (Long) surgeon.surgeon$dispatch("11", new Object[]{this});
		}
		return state;
	}
	public String getToken() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "9")) {
			return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
		}
		return token;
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
	/**
	 * The setter takes a long, so the int state from requestSyncLoginInfo arrives already widened.
	 */
	public void setState(long state) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "12")) {
			surgeon.surgeon$dispatch("12", new Object[]{this, state});
			return;
		}
		this.state = state;
	}
	public void setToken(String token) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "10")) {
			surgeon.surgeon$dispatch("10", new Object[]{this, token});
			return;
		}
		this.token = token;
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
	 * Initialized at construction despite appearing last: token is null and state is 0 until the
	 * setters run.
	 */
	private String token = null;
	private long state = 0;
}
