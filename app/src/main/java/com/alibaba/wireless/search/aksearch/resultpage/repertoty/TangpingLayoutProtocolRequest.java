/*
 * Holds the fields of one layout-protocol call: the API name and version, the ECODE and session
 * flags, the JSON parameter string, the scene names, the gray flag, and an ETag slot filled
 * through the AliEtagRequest interface. Every getter and setter first checks the static ISurgeon
 * flag with its own key, "1" through "20". When that key is supported, the call and its arguments
 * go to surgeon$dispatch and the field is neither read nor written. Otherwise the accessor reads
 * or writes its field directly. TangpingLayoutProtocolRepertory sets param, sceneName and isGray,
 * while the other fields keep their defaults unless their setters are called.
 */
package com.alibaba.wireless.search.aksearch.resultpage.repertoty;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TangpingLayoutProtocolRequest implements IMTOPDataObject, AliEtagRequest {
    /**
     * Shared by all instances; for any accessor whose key it does not support, that accessor works
     * on its own field.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * These are instance fields with setters, so the API name and the "1.0" version can be changed
     * per request object.
     */
    private String API_NAME = "mtop.alibaba.tangping.getLayoutProtocols";
    private String VERSION = "1.0";
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Carries the whole merged parameter map as one JSON string, as built by
     * TangpingLayoutProtocolRepertory; it is null until set.
     */
    private String param = null;
    private boolean isGray = false;
    /**
     * Starts null; setAliETag overrides the AliEtagRequest method, so code holding this object as
     * that interface writes this field.
     */
    private String aliETag = null;
    /**
     * parentSceneName and childSceneName have no default and are not set by
     * TangpingLayoutProtocolRepertory, which fills only sceneName from its merged parameters.
     */
    private String parentSceneName;
    private String childSceneName;
    private String sceneName;

    public String getAPI_NAME() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.API_NAME;
    }

    public void setAPI_NAME(String apiName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, apiName});
            // Returning here keeps the dispatched call from also writing the field; the same
            // pattern holds in every setter.
            return;
        }
        this.API_NAME = apiName;
    }

    public String getVERSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.VERSION;
    }

    public void setVERSION(String version) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, version});
            return;
        }
        this.VERSION = version;
    }

    public boolean isNEED_ECODE() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            // The dispatched result is cast to Boolean and unboxed, so a dispatch that returns
            // null throws NullPointerException here.
            return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean needEcode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            // The primitive is boxed because dispatch arguments travel as an Object array, with
            // this always first.
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(needEcode)});
            return;
        }
        this.NEED_ECODE = needEcode;
    }

    public boolean isNEED_SESSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean needSession) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(needSession)});
            return;
        }
        this.NEED_SESSION = needSession;
    }

    public String getParam() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.param;
    }

    public void setParam(String param) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, param});
            return;
        }
        this.param = param;
    }

    public String getAliETag() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.aliETag;
    }

    @Override
    public void setAliETag(String aliETag) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, aliETag});
            return;
        }
        this.aliETag = aliETag;
    }

    /**
     * Holds the same Global.isGray() value that TangpingLayoutProtocolRepertory writes into param
     * as the string entry "isGray".
     */
    public boolean getIsGray() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("13", new Object[]{this})).booleanValue();
        }
        return this.isGray;
    }

    public void setIsGray(boolean isGray) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, Boolean.valueOf(isGray)});
            return;
        }
        this.isGray = isGray;
    }

    public String getParentSceneName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return (String) iSurgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.parentSceneName;
    }

    public void setParentSceneName(String parentSceneName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, parentSceneName});
            return;
        }
        this.parentSceneName = parentSceneName;
    }

    public String getChildSceneName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return (String) iSurgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return this.childSceneName;
    }

    public void setChildSceneName(String childSceneName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, childSceneName});
            return;
        }
        this.childSceneName = childSceneName;
    }

    public String getSceneName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return (String) iSurgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return this.sceneName;
    }

    public void setSceneName(String sceneName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, sceneName});
            return;
        }
        this.sceneName = sceneName;
    }
}
