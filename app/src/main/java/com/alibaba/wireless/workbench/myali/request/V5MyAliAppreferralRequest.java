/*
 * Describes the getMainRecommendApp call. It holds the API name, the version and two flags, plus
 * the platform and channelId parameters. Every method checks InstrumentAPI.support for its own
 * slot string and, when that slot is supported, hands the call to $surgeonFlag.surgeon$dispatch
 * instead of running its own body.
 */
package com.alibaba.wireless.workbench.myali.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5MyAliAppreferralRequest implements IMTOPDataObject {
	/**
	 * The name and version default here but have setters, so the call target can be changed per
	 * instance. NEED_ECODE and NEED_SESSION both start false.
	 */
	private String API_NAME = "mtop.ali.app.getMainRecommendApp";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

    /**
     * One dispatch target is shared by all instances and is left out of serialization; while it
     * supports no slot, plain field access runs.
     */
    private static transient ISurgeon $surgeonFlag;
	
	public String getAPI_NAME() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
		return API_NAME;
	}
	public String getVERSION() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
		return VERSION;
	}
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
	public void setVERSION(String VERSION) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, VERSION});
			return;
		}
		this.VERSION = VERSION;
	}
	public void setNEED_ECODE(boolean NEED_ECODE) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(NEED_ECODE)});
			return;
		}
		this.NEED_ECODE = NEED_ECODE;
	}
	public void setNEED_SESSION(boolean NEED_SESSION) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(NEED_SESSION)});
			return;
		}
		this.NEED_SESSION = NEED_SESSION;
	}

	/**
	 * platform and channelId both start as null and are set only through their setters; nothing in
	 * this class fills them in.
	 */
	private String platform = null;


	public String getPlatform() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
		return platform;
	}
	/**
	 * Slots 10 and 12 belong to the two setters. Reusing a slot string for a new method would send
	 * it to the wrong replacement.
	 */
	public void setPlatform(String platform) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, platform});
			return;
		}
		this.platform = platform;
	}
	
	private String channelId = null;


	public String getChannelId() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
		return channelId;
	}
	public void setChannelId(String channelId) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, channelId});
			return;
		}
		this.channelId = channelId;
	}
}
