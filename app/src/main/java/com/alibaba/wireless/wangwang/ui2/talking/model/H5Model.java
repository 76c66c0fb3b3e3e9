/*
 * Holds a public summary string and a private apply URL. Both URL accessors first ask
 * InstrumentAPI whether the static $surgeonFlag hook supports their key, "1" for the getter and
 * "2" for the setter. When it does, the call goes to surgeon$dispatch, and the field is read or
 * written only when the hook declines.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class H5Model {

    private static transient ISurgeon $surgeonFlag;

    public String summary;

    private String applyUrl;

    public String getApplyUrl(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        return this.applyUrl;
    }

    public void setApplyUrl(String applyUrl){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, applyUrl});
        } else {
            this.applyUrl = applyUrl;
        }
    }
}
