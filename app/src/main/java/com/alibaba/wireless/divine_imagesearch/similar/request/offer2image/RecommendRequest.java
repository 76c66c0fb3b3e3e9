/*
 * Describes a request to the mtop recommend API: the API name, version, two flags, an app id and a
 * string parameter map, each with a getter and setter. Every accessor first offers the call to
 * $surgeonFlag under its own id, "1" to "12". When the dispatcher accepts, the getter returns its
 * result or the setter skips the store. The field defaults apply until a setter changes them.
 */
package com.alibaba.wireless.divine_imagesearch.similar.request.offer2image;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RecommendRequest implements IMTOPDataObject {

    /**
     * Boxed, so it can hold null; getAppId returns whatever was last stored.
     */
    private Long appId = Long.valueOf(32517);
    /**
     * Public as well as wrapped by getAPI_NAME, so direct writes bypass setAPI_NAME and its
     * dispatch.
     */
    public String API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Null until setParams is called, so a caller reading it first must handle null.
     */
    private Map<String, String> params;

    /**
     * Dispatch ids come in pairs: each getter uses an odd id and its setter the next even one.
     */
    public String getAPI_NAME() {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "1")) {
            return (String) __surgeon_dispatch.surgeon$dispatch("1", new Object[]{this});
        }
        return this.API_NAME;
    }

    public void setAPI_NAME(String str) {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "2")) {
            __surgeon_dispatch.surgeon$dispatch("2", new Object[]{this, str});
            return;
        }
        this.API_NAME = str;
    }

    public String getVERSION() {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "3")) {
            return (String) __surgeon_dispatch.surgeon$dispatch("3", new Object[]{this});
        }
        return this.VERSION;
    }

    public void setVERSION(String str) {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "4")) {
            __surgeon_dispatch.surgeon$dispatch("4", new Object[]{this, str});
            return;
        }
        this.VERSION = str;
    }

    public boolean isNEED_ECODE() {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "5")) {
            // The dispatcher's result is unboxed here, so a null return throws
            // NullPointerException.
            return ((Boolean) __surgeon_dispatch.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean z) {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "6")) {
            __surgeon_dispatch.surgeon$dispatch("6", new Object[]{this, z});
            return;
        }
        this.NEED_ECODE = z;
    }

    public boolean isNEED_SESSION() {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "7")) {
            return ((Boolean) __surgeon_dispatch.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean z) {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "8")) {
            __surgeon_dispatch.surgeon$dispatch("8", new Object[]{this, z});
            return;
        }
        this.NEED_SESSION = z;
    }

    public Long getAppId() {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "9")) {
            return (Long) __surgeon_dispatch.surgeon$dispatch("9", new Object[]{this});
        }
        return this.appId;
    }

    public void setAppId(Long l) {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "10")) {
            __surgeon_dispatch.surgeon$dispatch("10", new Object[]{this, l});
            return;
        }
        this.appId = l;
    }

    public Map<String, String> getParams() {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "11")) {
            // This raw Map cast is unchecked; if a dispatcher returns other key or value types,
            // the error shows only when entries are read.
            return (Map) __surgeon_dispatch.surgeon$dispatch("11", new Object[]{this});
        }
        return this.params;
    }

    public void setParams(Map<String, String> map) {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "12")) {
            __surgeon_dispatch.surgeon$dispatch("12", new Object[]{this, map});
            return;
        }
        // Stores the caller's map itself, not a copy, so later changes to that map show up in this
        // request.
        this.params = map;
    }
    private static transient ISurgeon $surgeonFlag;

}
