/*
 * Carries the parameters of one mtop call. The API name, version and two need-flags describe the
 * call, while keywords, appName, verticalProductFlag and scenario are the request values. Each
 * field starts with a default, so a getter on a field that was never set returns that default
 * rather than null. Every getter and setter first checks InstrumentAPI.support with its own string
 * id; when that answers true, the call and its arguments go to the shared $surgeonFlag instead of
 * the field.
 */
package com.alibaba.wireless.search.request.feedback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedBackRouterRequest implements IMTOPDataObject {
    /**
     * Being static, this one dispatcher serves all instances. Ids run 1 to 16, with odd ids for
     * getters and the next even id for the matching setter, so a new accessor needs an id not yet
     * used here.
     */
    private static transient ISurgeon $surgeonFlag;
    private String API_NAME = "mtop.1688.app.statisfactionService.get";
    private String VERSION = "1.0";
    /**
     * Both flags default to false, and because these are instance fields a setter turns a flag on
     * for one request object only.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Like verticalProductFlag, this defaults to an empty string rather than null, so callers that
     * skip the setter still read a non-null value.
     */
    private String keywords = "";
    private String appName = "android";
    private String verticalProductFlag = "";
    private String scenario = "mainSearch";

    public String getAPI_NAME() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.API_NAME;
    }

    public String getAppName() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return this.appName;
    }

    public String getKeywords() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return this.keywords;
    }

    public String getScenario() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return this.scenario;
    }

    public String getVERSION() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return this.VERSION;
    }

    public String getVerticalProductFlag() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return this.verticalProductFlag;
    }

    public boolean isNEED_ECODE() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            // Unboxes the dispatched Boolean, so a null result from the dispatcher would throw
            // NullPointerException.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String apiName) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, apiName});
            // When the id is supported, the method returns right after dispatching and the field
            // keeps its old value.
            return;
        }
        this.API_NAME = apiName;
    }

    public void setAppName(String appName) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, appName});
            return;
        }
        this.appName = appName;
    }

    public void setKeywords(String keywords) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, keywords});
            return;
        }
        // No check is made here, so null or any other string replaces the empty default exactly as
        // given.
        this.keywords = keywords;
    }

    public void setNEED_ECODE(boolean needEcode) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(needEcode)});
            return;
        }
        this.NEED_ECODE = needEcode;
    }

    public void setNEED_SESSION(boolean needSession) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(needSession)});
            return;
        }
        this.NEED_SESSION = needSession;
    }

    public void setScenario(String scenario) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, scenario});
            return;
        }
        // Any value replaces the mainSearch default, including null.
        this.scenario = scenario;
    }

    public void setVERSION(String version) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, version});
            return;
        }
        this.VERSION = version;
    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, verticalProductFlag});
            return;
        }
        this.verticalProductFlag = verticalProductFlag;
    }
}
