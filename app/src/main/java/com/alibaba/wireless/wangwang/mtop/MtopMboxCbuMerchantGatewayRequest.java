/*
 * Describes one call to the mtop.ali.ww.cbu.merchant.gateway API, API version 1.0, which needs a
 * session but has the ecode flag off. The call is named by five string fields (fcGroup,
 * serviceName, params, version, fcName), all null until set. Each getter and setter first asks
 * InstrumentAPI whether $surgeonFlag supports its key. If so, it calls surgeon$dispatch instead of
 * touching the field. Otherwise it reads or writes the field directly.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMboxCbuMerchantGatewayRequest implements IMTOPDataObject {
    /** 接口名 */
	private String API_NAME = "mtop.ali.ww.cbu.merchant.gateway";

    /** 版本号 */
	private String VERSION = "1.0";
	
	/** 是否需要ecode */
	private boolean NEED_ECODE = false;

	/** 是否需要session */
	private boolean NEED_SESSION = true;

	/**
	 * None of the five call fields is checked or defaulted here, so any left unset stays null.
	 */
	private String fcGroup = null;

	private String serviceName = null;

	/**
	 * Held as one String rather than a map, so callers must build the whole parameter text
	 * themselves.
	 */
	private String params = null;

	/**
	 * A different field from VERSION: VERSION is the API version ("1.0"), while this one is a free
	 * value with its own accessors, getVersion and setVersion.
	 */
	private String version = null;

	private String fcName = null;

	public String getAPI_NAME() {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
		}
		return API_NAME;
	}

	public String getFcGroup() {
		if (InstrumentAPI.support($surgeonFlag, "9")) {
			return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
		}
		return fcGroup;
	}

	public String getFcName() {
		if (InstrumentAPI.support($surgeonFlag, "17")) {
			return (String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
		}
		return fcName;
	}

	public String getParams() {
		if (InstrumentAPI.support($surgeonFlag, "13")) {
			return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
		}
		return params;
	}

	public String getServiceName() {
		if (InstrumentAPI.support($surgeonFlag, "11")) {
			return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
		}
		return serviceName;
	}

	/**
	 * Returns the API version, not the version field; the two getters differ only in letter case.
	 */
	public String getVERSION() {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
		}
		return VERSION;
	}

	public String getVersion() {
		if (InstrumentAPI.support($surgeonFlag, "15")) {
			return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
		}
		return version;
	}

	/**
	 * The dispatched result is unboxed, so on that path it must be a non-null Boolean.
	 */
	public boolean isNEED_ECODE() {
		if (InstrumentAPI.support($surgeonFlag, "5")) {
			return ((Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).booleanValue();
		}
		return NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		if (InstrumentAPI.support($surgeonFlag, "7")) {
			return ((Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).booleanValue();
		}
		return NEED_SESSION;
	}

	public void setAPI_NAME(String API_NAME) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this, API_NAME});
			return;
		}
		this.API_NAME = API_NAME;
	}

	public void setFcGroup(String fcGroup) {
		if (InstrumentAPI.support($surgeonFlag, "10")) {
			$surgeonFlag.surgeon$dispatch("10", new Object[]{this, fcGroup});
			return;
		}
		this.fcGroup = fcGroup;
	}

	public void setFcName(String fcName) {
		if (InstrumentAPI.support($surgeonFlag, "18")) {
			$surgeonFlag.surgeon$dispatch("18", new Object[]{this, fcName});
			return;
		}
		this.fcName = fcName;
	}

	/**
	 * Setting this on an instance changes only that instance's flag, because the flags are
	 * instance fields, not constants.
	 */
	public void setNEED_ECODE(boolean NEED_ECODE) {
		if (InstrumentAPI.support($surgeonFlag, "6")) {
			$surgeonFlag.surgeon$dispatch("6", new Object[]{this, NEED_ECODE});
			return;
		}
		this.NEED_ECODE = NEED_ECODE;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		if (InstrumentAPI.support($surgeonFlag, "8")) {
			$surgeonFlag.surgeon$dispatch("8", new Object[]{this, NEED_SESSION});
			return;
		}
		this.NEED_SESSION = NEED_SESSION;
	}

	public void setParams(String params) {
		if (InstrumentAPI.support($surgeonFlag, "14")) {
			$surgeonFlag.surgeon$dispatch("14", new Object[]{this, params});
			return;
		}
		this.params = params;
	}

	public void setServiceName(String serviceName) {
		if (InstrumentAPI.support($surgeonFlag, "12")) {
			$surgeonFlag.surgeon$dispatch("12", new Object[]{this, serviceName});
			return;
		}
		this.serviceName = serviceName;
	}

	public void setVERSION(String VERSION) {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			$surgeonFlag.surgeon$dispatch("4", new Object[]{this, VERSION});
			return;
		}
		this.VERSION = VERSION;
	}

	/**
	 * Keys "15" and "16" belong to the lower-case version field, separate from VERSION's "3" and
	 * "4".
	 */
	public void setVersion(String version) {
		if (InstrumentAPI.support($surgeonFlag, "16")) {
			$surgeonFlag.surgeon$dispatch("16", new Object[]{this, version});
			return;
		}
		this.version = version;
	}

    /**
     * One per class, shared by all instances; while a key is unsupported, its accessor behaves as
     * a plain getter or setter.
     */
    private static transient ISurgeon $surgeonFlag;
}
