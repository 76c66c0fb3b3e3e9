/*
 * Request object holding an mtop API name, a version defaulting to "1.0", a method name, an
 * untyped params value and a cid. It implements the mtop SDK's IMTOPDataObject and holds only
 * state, with no checks or logic. Each accessor first checks InstrumentAPI.support for its own key
 * (1 to 10) on $surgeonFlag. When supported, it forwards to surgeon$dispatch; otherwise it reads
 * or writes the field directly.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MBoxgetJsonComponentRequest implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The API name and version are instance fields with defaults. Each new request starts with
     * these values, and a setter changes only that one instance.
     */
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
    private String VERSION = "1.0";
    /**
     * These three start null, and nothing in this class checks that they were set before the
     * object is used.
     */
    private String methodName = null;
    private Object params = null;
    private String cid = null;

    public String getAPI_NAME() {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (String)$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }

        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, API_NAME});
            return;
        }

        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            return (String)$surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }

        return VERSION;
    }

    public void setVERSION(String VERSION) {
        if(InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, VERSION});
            return;
        }

        this.VERSION = VERSION;
    }

    public String getMethodName() {
        if(InstrumentAPI.support($surgeonFlag, "5")) {
            return (String)$surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }

        return methodName;
    }

    public void setMethodName(String methodName) {
        if(InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, methodName});
            return;
        }

        this.methodName = methodName;
    }

    public Object getParams() {
        if(InstrumentAPI.support($surgeonFlag, "7")) {
            // Returned with no cast, since params is typed Object; whatever the handler returns is
            // passed through unchanged.
            return $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }

        return params;
    }

    public void setParams(Object params) {
        if(InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, params});
            return;
        }

        this.params = params;
    }

    public String getCid() {
        if(InstrumentAPI.support($surgeonFlag, "9")) {
            return (String)$surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }

        return cid;
    }

    public void setCid(String cid) {
        if(InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, cid});
            return;
        }

        this.cid = cid;
    }

    /**
     * The field initializers above supply the defaults; the constructor itself sets nothing.
     */
    public MBoxgetJsonComponentRequest() {
    }
}
