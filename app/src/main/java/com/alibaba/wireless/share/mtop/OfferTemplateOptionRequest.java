/*
 * Holds the parameters for the mtop call named in API_NAME: the name, version "1.1", the ECODE and
 * session flags (both false by default), a token, an offer id and a scene. Each getter and setter
 * checks the static $surgeonFlag through InstrumentAPI.support with its own key, then either
 * dispatches or reads or writes the field.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *  API_NAME : mtop.alibaba.wireless.microsupply.selvelix.listTemps
 *  API_VERSION : 1.1
 */
public class OfferTemplateOptionRequest implements IMTOPDataObject {

	/**
	 * API_NAME
	 */
	private String API_NAME = "mtop.alibaba.wireless.microsupply.selvelix.listTemps";

	/**
	 * VERSION
	 */
	private String VERSION = "1.1";

	/**
	 * NEED_ECODE
	 */
	private boolean NEED_ECODE = false;

	/**
	 * NEED_SESSION
	 */
	private boolean NEED_SESSION = false;

	/**
	 * token is set to null explicitly while offerId and scene have no initializer; both forms give
	 * null, so all three are null until set.
	 */
	private String token = null;

	private String offerId;

	private String scene;

	public String getAPI_NAME() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return API_NAME;
	}

	public String getOfferId() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "12")) {
			return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
		}
		return offerId;
	}

	public String getScene() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "13")) {
			return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
		}
		return scene;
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

	/**
	 * A dispatched result is cast to Boolean and unboxed, so it must be non-null.
	 */
	public boolean isNEED_ECODE() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
		}
		return NEED_ECODE;
	}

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

	public void setNEED_ECODE(boolean NEED_ECODE) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			surgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(NEED_ECODE)});
		} else {
			this.NEED_ECODE = NEED_ECODE;
		}
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "8")) {
			surgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(NEED_SESSION)});
		} else {
			this.NEED_SESSION = NEED_SESSION;
		}
	}

	public void setOfferId(String offerId) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "11")) {
			surgeon.surgeon$dispatch("11", new Object[]{this, offerId});
		} else {
			this.offerId = offerId;
		}
	}

	/**
	 * Stores the scene as given; this class applies no check to it.
	 */
	public void setScene(String scene) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "14")) {
			surgeon.surgeon$dispatch("14", new Object[]{this, scene});
		} else {
			this.scene = scene;
		}
	}

	public void setToken(String token) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "10")) {
			surgeon.surgeon$dispatch("10", new Object[]{this, token});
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
	 * Static, so one value drives the dispatch check for every instance.
	 */
	private static transient ISurgeon $surgeonFlag;
}
