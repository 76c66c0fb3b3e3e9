/*
 * Describes a request as an IMTOPDataObject. Its constructor sets a fixed API name, version "1.0",
 * both NEED_ flags true and params to "{}". Accessors for the private fields first check the
 * static hook $surgeonFlag through InstrumentAPI.support with a per-method key. On a match,
 * surgeon$dispatch handles the call and the field is skipped; on no match, the field is used.
 * params is public and bypasses the hook entirely.
 */
package com.alibaba.wireless.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopQueryTaoBaoBindAlipayRequest implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private String API_NAME;
    private String VERSION;
    /**
     * Public with no accessor, so it is set by direct assignment. It starts as "{}", the text of
     * an empty JSON object.
     */
    public String params;
    private boolean NEED_ECODE;
    private boolean NEED_SESSION;

    public MtopQueryTaoBaoBindAlipayRequest() {
        String str = "com.alibaba.china.member.mtop.MemberReadService4Mtop.findMemberByUserId";
        this.API_NAME = str;
        String str2 = "1.0";
        this.VERSION = str2;
        // Both flags start true, the same as MtopQueryTaoBaoAddressRequest and the opposite of
        // MtopLoginPageResourceRequest.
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
            // If the hook claims key "5", its result is cast to Boolean and unboxed, so returning
            // null would throw NullPointerException.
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
     * Key "4" pairs with getter key "3". The eight accessors use keys 1 to 8, one each.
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
