/*
 * Request object for a category data call, carrying a data type and an argument string. Each is
 * set and read through accessors that run the same InstrumentAPI.support check before touching the
 * field. The object also holds private fixed values for an API name, a version and ecode and
 * session flags, all given in their initializers.
 */
package com.alibaba.wireless.mellerel.mtop.category.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNCategoryMTopRequest implements IMTOPDataObject {


    public String getDataType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.dataType;
    }

    public String getArgString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.argString;
    }

    public void setDataType(String dataType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, dataType});
        } else this.dataType = dataType;
    }

    public void setArgString(String argString) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, argString});
        } else this.argString = argString;
    }

    /**
     * Static, so every instance and every accessor of this class checks against the same value,
     * each with its own key.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Both strings are null on a fresh request until a setter stores them, so the getters return
     * null unless the dispatch supplies a value.
     */
    private String dataType;
    private String argString;
    /********是否需要ecode**********/
    private boolean NEED_ECODE = false;

    /********是否需要session**********/
    private boolean NEED_SESSION = false;

    /********api名称**********/
    private String API_NAME = "mtop.1688.shop.data.get";

    /********版本号**********/
    private String VERSION = "1.0";
}
