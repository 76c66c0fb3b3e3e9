/*
 * Describes the getCategoryInfo feedback call. It holds the API name, the version and two flags,
 * all changeable through setters, plus one source parameter. Every method first checks
 * InstrumentAPI.support for its own slot string. When that slot is supported, it hands the call to
 * $surgeonFlag.surgeon$dispatch and skips its own body.
 */
package com.alibaba.wireless.workbench.myali.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5FeedBackServiceGetCategoryInfoRequest implements
		IMTOPDataObject {
	/**
	 * The defaults name the getCategoryInfo method at version 1.0 with both flags false; the
	 * setters can change them per instance.
	 */
	private String API_NAME = "com.alibaba.shared.flint.service.SuggestFeedBackService.getCategoryInfo";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
    /**
     * This dispatch target is shared by all instances and is never serialized; the local code runs
     * while no slot is supported.
     */
    private static transient ISurgeon $surgeonFlag;

	/**
	 * Getters use odd slot strings and setters use even ones, each setter one above its getter;
	 * dispatch depends on these exact strings.
	 */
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
	 * The only request-specific parameter is source; it stays null unless setSource is called.
	 */
	private String source = null;

	public String getSource() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
		return source;
	}

	public void setSource(String source) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, source});
            return;
        }
        this.source = source;
    }
}
