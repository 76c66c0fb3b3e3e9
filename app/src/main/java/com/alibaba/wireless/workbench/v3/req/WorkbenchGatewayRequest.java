/*
 * Describes the MTOP request for the page protocol gateway: API name, version, ecode and session
 * flags, the param and scene strings, a gray flag, and an ETag slot filled through the
 * AliEtagRequest contract. Each accessor first checks $surgeonFlag with InstrumentAPI.support for
 * its own slot id. When that slot is supported, the accessor returns or performs surgeon$dispatch
 * with this and any argument instead of running its body. Getters use the odd ids 1 to 15 and each
 * paired setter uses the next even id, so any added accessor needs an id not already taken in this
 * class.
 */
package com.alibaba.wireless.workbench.v3.req;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public final class WorkbenchGatewayRequest implements IMTOPDataObject, AliEtagRequest {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Both flags start false and change only through setNEED_ECODE and setNEED_SESSION.
     */
    private boolean NEED_ECODE;
    private boolean NEED_SESSION;
    private String API_NAME = "mtop.alibaba.cbu.app.page.protocol.gateway";
    /**
     * Stays null until setAliETag is called.
     */
    private String aliETag;
    /**
     * Default version string, replaced only through setVERSION.
     */
    private String VERSION = "1.0";
    private boolean isGray;
    /**
     * param and scene start null and are stored and returned exactly as given, so getParam and
     * getScene may return null.
     */
    private String param;
    private String scene;

    @Nullable
    public final String getAPI_NAME() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            return (String) ipChange.surgeon$dispatch("1", new Object[]{this});
        }
        return this.API_NAME;
    }

    @Nullable
    public final String getAliETag() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "13")) {
            return (String) ipChange.surgeon$dispatch("13", new Object[]{this});
        }
        return this.aliETag;
    }

    public final boolean getIsGray() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "15")) {
            // The dispatched value is cast to Boolean and unboxed, so it must be a non-null
            // Boolean; the same rule holds for isNEED_ECODE and isNEED_SESSION.
            return ((Boolean) ipChange.surgeon$dispatch("15", new Object[]{this})).booleanValue();
        }
        return this.isGray;
    }

    @Nullable
    public final String getParam() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "9")) {
            return (String) ipChange.surgeon$dispatch("9", new Object[]{this});
        }
        return this.param;
    }

    @Nullable
    public final String getScene() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "11")) {
            return (String) ipChange.surgeon$dispatch("11", new Object[]{this});
        }
        return this.scene;
    }

    @Nullable
    public final String getVERSION() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "3")) {
            return (String) ipChange.surgeon$dispatch("3", new Object[]{this});
        }
        return this.VERSION;
    }

    public final boolean isNEED_ECODE() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "5")) {
            return ((Boolean) ipChange.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return this.NEED_ECODE;
    }

    public final boolean isNEED_SESSION() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "7")) {
            return ((Boolean) ipChange.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return this.NEED_SESSION;
    }

    public final void setAPI_NAME(@NotNull String str) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            ipChange.surgeon$dispatch("2", new Object[]{this, str});
            return;
        }
        this.API_NAME = str;
    }

    /**
     * Implements the AliEtagRequest setter, so code that only holds this object as an
     * AliEtagRequest can still store the tag here.
     */
    @Override
    public void setAliETag(@Nullable String str) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "14")) {
            ipChange.surgeon$dispatch("14", new Object[]{this, str});
            return;
        }
        this.aliETag = str;
    }

    public final void setIsGray(boolean value) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "16")) {
            // The boolean is boxed with Boolean.valueOf because dispatch takes its arguments as an
            // Object array; the other boolean setters do the same.
            ipChange.surgeon$dispatch("16", new Object[]{this, Boolean.valueOf(value)});
            return;
        }
        this.isGray = value;
    }

    public final void setNEED_ECODE(boolean value) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "6")) {
            ipChange.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(value)});
            return;
        }
        this.NEED_ECODE = value;
    }

    public final void setNEED_SESSION(boolean value) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "8")) {
            ipChange.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(value)});
            return;
        }
        this.NEED_SESSION = value;
    }

    /**
     * The string is stored as given; no encoding or validation happens in this class.
     */
    public final void setParam(@Nullable String str) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "10")) {
            ipChange.surgeon$dispatch("10", new Object[]{this, str});
            return;
        }
        this.param = str;
    }

    public final void setScene(@Nullable String str) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "12")) {
            ipChange.surgeon$dispatch("12", new Object[]{this, str});
            return;
        }
        this.scene = str;
    }

    public final void setVERSION(@NotNull String str) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "4")) {
            ipChange.surgeon$dispatch("4", new Object[]{this, str});
            return;
        }
        this.VERSION = str;
    }
}
