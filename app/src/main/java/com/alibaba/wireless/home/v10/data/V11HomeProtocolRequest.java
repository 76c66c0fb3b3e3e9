/*
 * Holds the fields of one request to a page-protocol gateway: API name and version, two boolean
 * flags, a free-form param string, two scene strings, a gray flag and an ETag value. It is a plain
 * mutable bean with no logic of its own beyond the instrumentation check. Every getter and setter
 * first asks InstrumentAPI.support whether the static $surgeonFlag handles that method's string
 * id, and only when it does not does the method read or write its field. The ids come in pairs,
 * getter n and setter n+1, so no two accessors share one.
 */
package com.alibaba.wireless.home.v10.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class V11HomeProtocolRequest implements IMTOPDataObject, AliEtagRequest {
    /**
     * Static and transient, so it is shared by every instance rather than being per-object state;
     * whenever support(...) returns false for an id, the accessor falls back to the field.
     */
    private static transient ISurgeon $surgeonFlag;
    @Nullable
    private String API_NAME = "mtop.alibaba.cbu.app.page.protocol.ssrgateway";
    @Nullable
    private String aliETag;
    private boolean isGray;
    /**
     * Both flags are never initialised, so they stay false until their setters run.
     */
    private boolean NEED_ECODE;
    private boolean NEED_SESSION;
    @Nullable
    private String param;
    @Nullable
    private String scene;
    @Nullable
    private String sceneName;

    @Nullable
    public final String getAPI_NAME() {
        // This local copy of this is what goes into the dispatch array as the receiver; the same
        // shape repeats in the accessors below.
        V11HomeProtocolRequest v11HomeProtocolRequest = this;
        ISurgeon iSurgeon = $surgeonFlag;
        // A dispatched result is cast to String, so a result of any other type throws
        // ClassCastException here instead of reaching the caller.
        return InstrumentAPI.support(iSurgeon, "1") ? (String) iSurgeon.surgeon$dispatch("1", new Object[]{v11HomeProtocolRequest}) : this.API_NAME;
    }

    @Nullable
    public final String getAliETag() {
        V11HomeProtocolRequest v11HomeProtocolRequest = this;
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "13") ? (String) iSurgeon.surgeon$dispatch("13", new Object[]{v11HomeProtocolRequest}) : this.aliETag;
    }

    public final boolean getIsGray() {
        V11HomeProtocolRequest v11HomeProtocolRequest = this;
        ISurgeon iSurgeon = $surgeonFlag;
        // Boolean results come back boxed and are unboxed with booleanValue(), so a null from
        // dispatch throws NullPointerException.
        return InstrumentAPI.support(iSurgeon, "15") ? ((Boolean) iSurgeon.surgeon$dispatch("15", new Object[]{v11HomeProtocolRequest})).booleanValue() : this.isGray;
    }

    @Nullable
    public final String getParam() {
        V11HomeProtocolRequest v11HomeProtocolRequest = this;
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "9") ? (String) iSurgeon.surgeon$dispatch("9", new Object[]{v11HomeProtocolRequest}) : this.param;
    }

    @Nullable
    public final String getScene() {
        V11HomeProtocolRequest v11HomeProtocolRequest = this;
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "11") ? (String) iSurgeon.surgeon$dispatch("11", new Object[]{v11HomeProtocolRequest}) : this.scene;
    }

    /**
     * Unlike most accessors, getSceneName and setSceneName are not final and carry no nullness
     * annotations, so a subclass may override them.
     */
    public String getSceneName() {
        V11HomeProtocolRequest v11HomeProtocolRequest = this;
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "17") ? (String) iSurgeon.surgeon$dispatch("17", new Object[]{v11HomeProtocolRequest}) : this.sceneName;
    }

    @Nullable
    public final String getVERSION() {
        V11HomeProtocolRequest v11HomeProtocolRequest = this;
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "3") ? (String) iSurgeon.surgeon$dispatch("3", new Object[]{v11HomeProtocolRequest}) : this.VERSION;
    }

    public final boolean isNEED_ECODE() {
        V11HomeProtocolRequest v11HomeProtocolRequest = this;
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "5") ? ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{v11HomeProtocolRequest})).booleanValue() : this.NEED_ECODE;
    }

    public final boolean isNEED_SESSION() {
        V11HomeProtocolRequest v11HomeProtocolRequest = this;
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "7") ? ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{v11HomeProtocolRequest})).booleanValue() : this.NEED_SESSION;
    }

    /**
     * Declared after the getters but still set to "2.0" on construction, because field
     * initialisers run in textual order before the constructor body; getVERSION returns this
     * default until setVERSION changes it.
     */
    private String VERSION = "2.0";

    public final void setAPI_NAME(@NotNull String str) {
        V11HomeProtocolRequest v11HomeProtocolRequest = this;
        String str2 = str;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{v11HomeProtocolRequest, str2});
            // The early return skips the field write, so a handled call leaves API_NAME untouched;
            // the else-branch setters below get the same effect.
            return;
        }
        this.API_NAME = str2;
    }

    /**
     * Implements AliEtagRequest; a null argument clears any tag stored earlier.
     */
    @Override
    public void setAliETag(@Nullable String str) {
        V11HomeProtocolRequest v11HomeProtocolRequest = this;
        String str2 = str;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{v11HomeProtocolRequest, str2});
        } else {
            this.aliETag = str2;
        }
    }

    public final void setIsGray(boolean z) {
        boolean z2 = z;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            // The boolean is boxed with Boolean.valueOf because the dispatch arguments travel as
            // an Object array.
            iSurgeon.surgeon$dispatch("16", new Object[]{this, Boolean.valueOf(z2)});
        } else {
            this.isGray = z2;
        }
    }

    public final void setNEED_ECODE(boolean z) {
        V11HomeProtocolRequest v11HomeProtocolRequest = this;
        boolean z2 = z;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{v11HomeProtocolRequest, Boolean.valueOf(z2)});
        } else {
            this.NEED_ECODE = z2;
        }
    }

    public final void setNEED_SESSION(boolean z) {
        V11HomeProtocolRequest v11HomeProtocolRequest = this;
        boolean z2 = z;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{v11HomeProtocolRequest, Boolean.valueOf(z2)});
        } else {
            this.NEED_SESSION = z2;
        }
    }

    public final void setParam(@Nullable String str) {
        V11HomeProtocolRequest v11HomeProtocolRequest = this;
        String str2 = str;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{v11HomeProtocolRequest, str2});
        } else {
            this.param = str2;
        }
    }

    public final void setScene(@Nullable String str) {
        V11HomeProtocolRequest v11HomeProtocolRequest = this;
        String str2 = str;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{v11HomeProtocolRequest, str2});
        } else {
            this.scene = str2;
        }
    }

    public void setSceneName(String str) {
        V11HomeProtocolRequest v11HomeProtocolRequest = this;
        String str2 = str;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{v11HomeProtocolRequest, str2});
        } else {
            this.sceneName = str2;
        }
    }

    public final void setVERSION(@NotNull String str) {
        V11HomeProtocolRequest v11HomeProtocolRequest = this;
        String str2 = str;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{v11HomeProtocolRequest, str2});
            return;
        }
        // Stores the argument as given, with no check that it is non-null despite the @NotNull
        // annotation.
        this.VERSION = str2;
    }
}
