/*
 * Carries the input of an MTOP call: the remote API name and version, two flags, and the url,
 * params and bizParam strings. The four call settings start with fixed defaults, and the three
 * payload strings start null. Every getter and setter first checks InstrumentAPI.support for its
 * own id. If that returns true, the call goes to surgeon$dispatch instead of touching the field.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AliQrcodeGenShareUrlRequest implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Default remote API name. setAPI_NAME can replace it for a single instance, so one request
     * object can point at another API.
     */
    private String API_NAME = "mtop.ali.shorturl.generateshorturl";

    private String VERSION = "1.0";

    /**
     * Both flags default to false and change only through their setters.
     */
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * The payload strings start null and are stored exactly as given, with no check.
     */
    private String url;

    private String params;

    private String bizParam;

    public String getAPI_NAME() {
        return (String) (InstrumentAPI.support($surgeonFlag, "1") ? $surgeonFlag.surgeon$dispatch("1", new Object[]{this}) : this.API_NAME);
    }

    public String getBizParam() {
        return (String) (InstrumentAPI.support($surgeonFlag, "12") ? $surgeonFlag.surgeon$dispatch("12", new Object[]{this}) : this.bizParam);
    }

    public String getParams() {
        return (String) (InstrumentAPI.support($surgeonFlag, "9") ? $surgeonFlag.surgeon$dispatch("9", new Object[]{this}) : this.params);
    }

    public String getUrl() {
        return (String) (InstrumentAPI.support($surgeonFlag, "14") ? $surgeonFlag.surgeon$dispatch("14", new Object[]{this}) : this.url);
    }

    public String getVERSION() {
        return (String) (InstrumentAPI.support($surgeonFlag, "3") ? $surgeonFlag.surgeon$dispatch("3", new Object[]{this}) : this.VERSION);
    }

    /**
     * A dispatched result is cast to Boolean and unboxed with booleanValue, so a null result would
     * throw NullPointerException.
     */
    public boolean isNEED_ECODE() {
        return InstrumentAPI.support($surgeonFlag, "5") ? ((Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).booleanValue() : this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return InstrumentAPI.support($surgeonFlag, "7") ? ((Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).booleanValue() : this.NEED_SESSION;
    }

    /**
     * Uses if/else instead of an early return, with the same effect: the field is written only
     * when no dispatch happens.
     */
    public void setAPI_NAME(String str) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, str});
        } else {
            this.API_NAME = str;
        }
    }

    public void setBizParam(String str) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, str});
        } else {
            this.bizParam = str;
        }
    }

    /**
     * The flag is boxed with new Boolean before it goes into the argument array, since the array
     * holds only objects.
     */
    public void setNEED_ECODE(boolean z) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, new Boolean(z)});
        } else {
            this.NEED_ECODE = z;
        }
    }

    public void setNEED_SESSION(boolean z) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, new Boolean(z)});
        } else {
            this.NEED_SESSION = z;
        }
    }

    public void setParams(String str) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, str});
        } else {
            this.params = str;
        }
    }

    public void setUrl(String str) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, str});
        } else {
            this.url = str;
        }
    }

    public void setVERSION(String str) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, str});
        } else {
            this.VERSION = str;
        }
    }
}
