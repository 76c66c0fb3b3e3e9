/*
 * Request object for an MTOP call. Its API name, version and two flags sit in private fields,
 * reached through getters and setters that defer to surgeon$dispatch when InstrumentAPI.support
 * accepts their id. The share settings are public fields that callers assign directly, with no
 * accessor and no dispatch check.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.model.DynamicPageContent;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DynamicShareRequest implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;

    private String API_NAME = "mtop.alibaba.dynamicshare.share";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    public boolean useSystemShare;

    public String shareType;

    public String shareContentTemplate;

    public String templateUrl;

    /**
     * Both nested objects are created along with the request, so they stay non-null unless a
     * caller assigns null to these public fields.
     */
    public DynamicPageContent pageContent = new DynamicPageContent();

    public DynamicShareExtraInfo extraInfo = new DynamicShareExtraInfo();

    /**
     * These fields start as null or false. Nothing in this class reads, checks or combines them.
     */
    public String originalUrl;
    public String bizParam;
    public boolean useZhiToken;
    public String scene;
    public boolean encrypt;


    public String getAPI_NAME() {
        return (String) (InstrumentAPI.support($surgeonFlag, "1") ? $surgeonFlag.surgeon$dispatch("1", new Object[]{this}) : API_NAME);
    }

    public String getVERSION() {
        return (String) (InstrumentAPI.support($surgeonFlag, "3") ? $surgeonFlag.surgeon$dispatch("3", new Object[]{this}) : VERSION);
    }

    public boolean isNEED_ECODE() {
        // In the ternary, the boolean branch is boxed to match the Object branch. The result is
        // then cast to Boolean and unboxed, so a null dispatch result would throw
        // NullPointerException.
        return (Boolean) (InstrumentAPI.support($surgeonFlag, "5") ? $surgeonFlag.surgeon$dispatch("5", new Object[]{this}) : NEED_ECODE);
    }

    public boolean isNEED_SESSION() {
        return (Boolean) (InstrumentAPI.support($surgeonFlag, "7") ? $surgeonFlag.surgeon$dispatch("7", new Object[]{this}) : NEED_SESSION);
    }

    public void setAPI_NAME(String API_NAME) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, API_NAME});
        } else {
            this.API_NAME = API_NAME;
        }

    }

    /**
     * When the call is dispatched, the boxed flag goes to the handler and the field keeps its old
     * value.
     */
    public void setNEED_ECODE(boolean NEED_ECODE) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, new Boolean(NEED_ECODE)});
        } else {
            this.NEED_ECODE = NEED_ECODE;
        }

    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, new Boolean(NEED_SESSION)});
        } else {
            this.NEED_SESSION = NEED_SESSION;
        }

    }

    public void setVERSION(String VERSION) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, VERSION});
        } else {
            this.VERSION = VERSION;
        }

    }
}
