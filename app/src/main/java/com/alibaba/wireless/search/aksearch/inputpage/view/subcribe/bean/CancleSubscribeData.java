/*
 * Holds the result of a cancel call as a string code and a boolean flag. Each accessor asks
 * InstrumentAPI.support whether its string id ("1" to "4") is handled. If it is, the call goes to
 * $surgeonFlag.surgeon$dispatch with this and any argument, and the field is not touched;
 * otherwise the field is read or written directly.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.subcribe.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CancleSubscribeData {
    private static transient ISurgeon $surgeonFlag;
    private String code;
    private boolean data;

    public String getCode() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? this.code : (String) surgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public void setCode(String code) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            this.code = code;
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, code});
        }
    }

    /**
     * On the dispatched path the result is cast to Boolean and unboxed, so a null result throws
     * NullPointerException.
     */
    public boolean getData() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "3") ? this.data : ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
    }

    public void setData(boolean data) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            this.data = data;
        } else {
            surgeon.surgeon$dispatch("4", new Object[]{this, data});
        }
    }
}
