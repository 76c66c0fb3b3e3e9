/*
 * Describes one mtopsdk request as a plain data object: API name, version, two flags, an appId and
 * a nested InputExpParams, all given fixed values at construction. Every getter and setter first
 * asks InstrumentAPI.support whether the static $surgeonFlag hook takes its key. If it does, the
 * call returns the hook's result instead of using the field. Keys pair up per field, odd to read
 * and even to write: 1/2 API_NAME, 3/4 VERSION, 5/6 NEED_ECODE, 7/8 NEED_SESSION, 9/10 params,
 * 11/12 appId.
 */
package com.alibaba.wireless.newsearch.result.exp;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class AISearchInputExpRequest implements IMTOPDataObject {
    /**
     * Static and never assigned in this class; while the hook declines a key, each accessor works
     * on its own field.
     */
    private static transient ISurgeon $surgeonFlag;
    private String API_NAME;
    private String VERSION;
    private boolean NEED_ECODE;
    private boolean NEED_SESSION;
    private String appId;
    private InputExpParams params;

    public AISearchInputExpRequest() {
        this.API_NAME = "mtop.relationrecommend.wirelessrecommend.recommend";
        this.VERSION = "2.0";
        this.NEED_ECODE = false;
        this.NEED_SESSION = false;
        // Each request gets its own InputExpParams, so editing one request's params leaves other
        // requests untouched.
        this.params = new InputExpParams();
        this.appId = "39799";
    }

    public String getAPI_NAME() {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.API_NAME;
    }

    public String getAppId() {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.appId;
    }

    /**
     * Returns the held object itself, so changes made through it show up in this request.
     */
    public InputExpParams getParams() {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (InputExpParams) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.params;
    }

    public String getVERSION() {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            // The hook's result is unboxed, so for keys "5" and "7" it must be a non-null Boolean.
            return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String str) {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, str});
            return;
        }
        this.API_NAME = str;
    }

    public void setAppId(String str) {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, str});
            return;
        }
        this.appId = str;
    }

    public void setNEED_ECODE(boolean z) {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            // The flag is boxed with Boolean.valueOf so it fits the Object[] handed to the hook.
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.NEED_ECODE = z;
    }

    public void setNEED_SESSION(boolean z) {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.NEED_SESSION = z;
    }

    public void setParams(InputExpParams inputExpParams) {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, inputExpParams});
            return;
        }
        // Accepts null; getParams then returns null and the request carries no params object.
        this.params = inputExpParams;
    }

    public void setVERSION(String str) {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, str});
            return;
        }
        this.VERSION = str;
    }
}
