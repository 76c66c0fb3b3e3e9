/*
 * Describes a request as an IMTOPDataObject whose constructor sets a fixed API name, version
 * "1.0", both NEED_ flags true and params to "{}". The private fields are reached through getters
 * and setters that first ask the static hook $surgeonFlag, via InstrumentAPI.support and a
 * per-method key, whether surgeon$dispatch should handle the call. The field is used only when
 * that check fails. params is public and has no accessor or hook check.
 */
package com.alibaba.wireless.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopQueryTaoBaoAddressRequest implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private String API_NAME;
    private String VERSION;
    /**
     * Defaults to "{}", the text of an empty JSON object; it is a public field, so callers
     * overwrite it directly.
     */
    public String params;
    private boolean NEED_ECODE;
    private boolean NEED_SESSION;

    public MtopQueryTaoBaoAddressRequest() {
        String str = "mtop.1688.receiveaddressregularservice.canimporttbreceiveaddress";
        this.API_NAME = str;
        String str2 = "1.0";
        this.VERSION = str2;
        // Both flags start true here, unlike MtopLoginPageResourceRequest, where both start false.
        this.NEED_ECODE = true;
        this.NEED_SESSION = true;
        this.params = "{}";
    }

    public String getAPI_NAME() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.API_NAME;
    }

    public String getVERSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            // A hooked call must return a non-null Boolean, because the cast result is unboxed
            // with booleanValue.
            return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, str});
            return;
        }
        this.API_NAME = str;
    }

    public void setNEED_ECODE(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.NEED_ECODE = z;
    }

    public void setNEED_SESSION(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.NEED_SESSION = z;
    }

    /**
     * Key "4" pairs with getter key "3". Keys 1 to 8 each appear in exactly one accessor of this
     * class.
     */
    public void setVERSION(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, str});
            return;
        }
        this.VERSION = str;
    }
}
