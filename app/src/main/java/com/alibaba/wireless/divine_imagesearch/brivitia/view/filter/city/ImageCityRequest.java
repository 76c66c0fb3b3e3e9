/*
 * Request object for an MTOP call, holding two boolean flags and two string fields with accessors,
 * plus static constants for the API name, version and app id. Each accessor first offers the call
 * to the $surgeonFlag handler under its own key and touches the field only when that handler is
 * not supported. Keys run in getter/setter pairs: NEED_ECODE uses "1" and "2", NEED_SESSION "3"
 * and "4", params "5" and "6", and isGray "7" and "8".
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ImageCityRequest
implements IMTOPDataObject {
    private static final String API_NAME = "mtop.relationrecommend.wirelessrecommend.recommend";
    private static final String VERSION = "2.0";
    private static transient ISurgeon $surgeonFlag;
    private static final String appId = "<APP_ID>";
    private boolean NEED_ECODE;
    private boolean NEED_SESSION;
    private String isGray;
    private String params;

    /**
     * Both flags start false and isGray starts as the text "false", not a boolean. params gets no
     * value here and stays null until setParams is called.
     */
    public ImageCityRequest() {
        this.NEED_ECODE = false;
        this.NEED_SESSION = false;
        this.isGray = "false";
    }

    public String getIsGray() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (String)iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.isGray;
    }

    public String getParams() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String)iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.params;
    }

    public boolean isNEED_ECODE() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            // The handler's result is cast to Boolean and then unboxed, so the handler must return
            // a non-null Boolean. The same holds in isNEED_SESSION.
            return (Boolean)iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Boolean)iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.NEED_SESSION;
    }

    public void setIsGray(String string) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, string});
            return;
        }
        this.isGray = string;
    }

    public void setNEED_ECODE(boolean needEcode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            // The boolean argument is autoboxed into the Object array passed to the handler.
            // setNEED_SESSION does the same.
            iSurgeon.surgeon$dispatch("2", new Object[]{this, needEcode});
            return;
        }
        this.NEED_ECODE = needEcode;
    }

    public void setNEED_SESSION(boolean needSession) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, needSession});
            return;
        }
        this.NEED_SESSION = needSession;
    }

    public void setParams(String string) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, string});
            return;
        }
        this.params = string;
    }
}
