/*
 * Holds the parameters for the mtop call named in API_NAME: the name and version, the ECODE and
 * session flags, and four string inputs (channel, token, paste content and a flow id). Each
 * accessor reads the static $surgeonFlag and checks InstrumentAPI.support with a key of its own.
 * It then either returns or stores through surgeon$dispatch, or works on the field directly.
 * Unlike the create request, this one starts with NEED_SESSION set to true.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *  API_NAME : mtop.alibaba.china.activity.sharetoken.parse
 *  API_VERSION : 1.0
 */
public class MtopAlibabaChinaActivitySharetokenParseRequest implements IMTOPDataObject {

	/**
	 * API_NAME
	 */
	private String API_NAME = "mtop.alibaba.china.activity.sharetoken.parse";

	/**
	 * VERSION
	 */
	private String VERSION = "1.0";

	/**
	 * NEED_ECODE
	 */
	private boolean NEED_ECODE = false;

	/**
	 * NEED_SESSION
	 */
	private boolean NEED_SESSION = true;

	/**
	 * All four inputs start null and no setter validates them, so any input left unset stays null
	 * in this object.
	 */
	private String channel = null;

	private String token = null;

	private String nativePasteContent = null;

	private String flowId = null;

	public String getAPI_NAME() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return API_NAME;
	}

	public String getChannel() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "9")) {
			return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
		}
		return channel;
	}

	public String getFlowId() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "16")) {
			return (String) surgeon.surgeon$dispatch("16", new Object[]{this});
		}
		return flowId;
	}

	/**
	 * Returns the stored string exactly as set; no trimming or length limit is applied here.
	 */
	public String getNativePasteContent() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "14")) {
			return (String) surgeon.surgeon$dispatch("14", new Object[]{this});
		}
		return nativePasteContent;
	}

	public String getToken() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "11")) {
			return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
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
			return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
		}
		return NEED_ECODE;
	}

	/**
	 * Returns true unless setNEED_SESSION changed it or dispatch supplies a value; a dispatched
	 * result must be a non-null Boolean to unbox.
	 */
	public boolean isNEED_SESSION() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
		}
		return NEED_SESSION;
	}

	public void setAPI_NAME(String API_NAME) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, API_NAME});
		} else {
			this.API_NAME = API_NAME;
		}
	}

	public void setChannel(String channel) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "10")) {
			surgeon.surgeon$dispatch("10", new Object[]{this, channel});
		} else {
			this.channel = channel;
		}
	}

	public void setFlowId(String flowId) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "15")) {
			surgeon.surgeon$dispatch("15", new Object[]{this, flowId});
		} else {
			this.flowId = flowId;
		}
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			surgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(NEED_ECODE)});
		} else {
			this.NEED_ECODE = NEED_ECODE;
		}
	}

	/**
	 * Boxed with Boolean.valueOf because the dispatch arguments are an Object array; when dispatch
	 * is used, the field keeps its old value.
	 */
	public void setNEED_SESSION(boolean NEED_SESSION) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "8")) {
			surgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(NEED_SESSION)});
		} else {
			this.NEED_SESSION = NEED_SESSION;
		}
	}

	public void setNativePasteContent(String nativePasteContent) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "13")) {
			surgeon.surgeon$dispatch("13", new Object[]{this, nativePasteContent});
		} else {
			this.nativePasteContent = nativePasteContent;
		}
	}

	/**
	 * Stores the token as given, null included; only one of dispatch or assignment happens per
	 * call.
	 */
	public void setToken(String token) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "12")) {
			surgeon.surgeon$dispatch("12", new Object[]{this, token});
		} else {
			this.token = token;
		}
	}

	public void setVERSION(String VERSION) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{this, VERSION});
		} else {
			this.VERSION = VERSION;
		}
	}

	/**
	 * Static, so one value serves the dispatch check of every instance.
	 */
	private static transient ISurgeon $surgeonFlag;
}
